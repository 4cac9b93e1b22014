/*
 * Checks NetworkUtils.checkConnection against networks faked through Robolectric's
 * ConnectivityManager shadow. A Wi-Fi or mobile network that is connected or connecting counts as
 * online; ethernet, a disconnected Wi-Fi or no active network does not. After the last check, the
 * static isConnected flag is false.
 */
package app.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void onlyAConnectedWifiOrMobileNetworkCounts() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.checkConnection(context));
        // CONNECTING still passes, so a network that is not fully up yet counts.
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING));
        assertTrue(NetworkUtils.checkConnection(context));

        // Ethernet fails even when it is connected: only the Wi-Fi and mobile types pass.
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkUtils.checkConnection(context));
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.checkConnection(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.checkConnection(context));
        // The static flag follows the latest check, which here found no network.
        assertFalse(NetworkUtils.isConnected);
    }

    static NetworkInfo network(int type, NetworkInfo.State state) {
        // Picks a detailed state that agrees with the coarse one: CONNECTED gives CONNECTED,
        // CONNECTING gives CONNECTING, and anything else gives DISCONNECTED.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : state == NetworkInfo.State.CONNECTING ? NetworkInfo.DetailedState.CONNECTING : NetworkInfo.DetailedState.DISCONNECTED;
        // Subtype 0 and isAvailable true are fixed; only the type and the state vary between
        // cases.
        return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
    }
}
