/*
 * Tests the app's ResultReceiver and its ResultCallback stub and proxy under Robolectric. The
 * Recorder subclass logs each delivered result as the code, the bundle's "k" value and the looper
 * it ran on. copyOf writes a receiver to a parcel and reads it back, as another process would
 * receive it. The tests show that a copy sends through the original's binder: delivery is posted
 * to the original's handler when it has one and happens at once otherwise. They also show that
 * bundles survive marshalling and that a failed transaction goes to the proxy's static default
 * implementation, which @After resets.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    static class Recorder extends ResultReceiver {
        final List<String> received = new ArrayList<>();

        Recorder(Handler handler) {
            super(handler);
        }

        @Override
        public void deliverResult(int resultCode, Bundle resultData) {
            // Logging Looper.myLooper() shows whether delivery ran on the handler's looper; a null
            // bundle is logged as "null".
            received.add(resultCode + ":" + (resultData == null ? null : resultData.getString("k")) + ":" + Looper.myLooper());
        }
    }

    static ResultReceiver copyOf(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        // Writes the receiver's binder into the parcel; the data position must then be reset to 0,
        // or the read would start after the written data.
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        // The parcel is recycled once read, so the copy doesn't depend on it.
        parcel.recycle();
        return copy;
    }

    static Bundle bundle(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("k", value);
        return bundle;
    }

    @After
    public void clearDefault() {
        // sDefaultImpl is static, so a value set in one test would otherwise take the failed sends
        // of every later test.
        ResultCallback.ResultCallbackStub.ResultCallbackProxy.sDefaultImpl = null;
    }

    @Test
    public void resultThroughParcelledCopyReachesTheOriginalOnItsHandler() {
        Recorder receiver = new Recorder(new Handler(Looper.getMainLooper()));
        copyOf(receiver).send(7, bundle("v"));
        // With a handler, send only posts the delivery, so nothing arrives until the main looper
        // runs.
        assertTrue("delivery waits for the handler", receiver.received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The logged line is "7:v:" followed by the main looper's toString.
        assertEquals("7:v:" + Looper.getMainLooper(), receiver.received.get(0));
    }

    @Test
    public void withoutHandlerTheResultArrivesAtOnceAndEveryCopySharesOneBinder() {
        Recorder receiver = new Recorder(null);
        ResultReceiver first = copyOf(receiver);
        ResultReceiver second = copyOf(receiver);
        // Both copies read back the same binder object from the original.
        assertEquals(first.binder, second.binder);
        first.send(1, null);
        second.send(2, bundle("two"));
        assertEquals(2, receiver.received.size());
        assertTrue(receiver.received.get(0).startsWith("1:null:"));
        assertTrue(receiver.received.get(1).startsWith("2:two:"));
        // The original itself was never parcelled in, so its own send goes nowhere else.
        Recorder neverParcelled = new Recorder(null);
        neverParcelled.send(3, null);
        assertTrue(neverParcelled.received.isEmpty());
    }

    @Test
    public void bundleSurvivesTheTransactionThroughAProxy() {
        Recorder receiver = new Recorder(null);
        // In one process the copy's binder is the local stub, so it can be cast to ResultCallback.
        ResultCallback stub = ((ResultCallback) copyOf(receiver).binder);
        // Wrapping the stub's binder in a proxy forces a real transact, so the bundle is written
        // to a parcel and read back.
        ResultCallback proxy = new ResultCallback.ResultCallbackStub.ResultCallbackProxy(stub.asBinder());
        try {
            proxy.onReceiveResult(5, bundle("marshalled"));
            proxy.onReceiveResult(6, null);
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
        assertTrue(receiver.received.get(0).startsWith("5:marshalled:"));
        assertTrue(receiver.received.get(1).startsWith("6:null:"));
    }

    @Test
    public void failedTransactGoesToTheDefaultImplementation() throws Exception {
        List<Integer> byDefault = new ArrayList<>();
        Binder refusing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Returning false makes transact report failure, which is the case the proxy sends
                // to the default implementation.
                return false;
            }
        };
        Parcel parcel = Parcel.obtain();
        // A plain binder written straight into the parcel gives a receiver whose binder is not the
        // app's stub.
        parcel.writeStrongBinder(refusing);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // While no default is set, the failed transaction is dropped without an exception.
        copy.send(4, null);
        assertTrue("dropped while no default is set", byDefault.isEmpty());

        ResultCallback.ResultCallbackStub.ResultCallbackProxy.sDefaultImpl = new ResultCallback.ResultCallbackStub() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                byDefault.add(resultCode);
            }
        };
        copy.send(8, null);
        assertEquals(List.of(8), byDefault);
        // A receiver read from a parcel has no handler.
        assertNull(copy.handler);
    }
}
