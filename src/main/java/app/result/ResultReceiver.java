/*
 * Lets a result be sent back to its creator, possibly from another process. Writing the receiver
 * to a parcel lazily creates a HandlerResultCallback stub and writes its binder. Reading it back
 * builds a copy whose binder field forwards over that binder. Calling send on the copy reaches
 * HandlerResultCallback on the original side, which posts deliverResult to the handler or calls it
 * directly; subclasses override deliverResult to act on the result.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {

  
  public final Handler handler;
  
  // Null until writeToParcel or the parcel constructor sets it; send does nothing while it is
  // null.
  public ResultCallback binder;

  public class HandlerResultCallback extends ResultCallback.ResultCallbackStub {
    
    public HandlerResultCallback()   {
    }
    
    /**
     * A remote call arrives on a binder thread, so posting to the handler moves deliverResult onto
     * that handler's thread.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
      if (handler != null) {
        handler.post(new ResultRunnable(resultCode, resultData));
      } else {
        deliverResult(resultCode, resultData);
      } 
    }
  }
  
  public class ResultRunnable implements Runnable {
    public final int resultCode;
    
    public final Bundle resultData;
    
    public ResultRunnable(int resultCode, Bundle resultData) {
      this.resultCode = resultCode;
      this.resultData = resultData;
    }
    
    public void run() {
      ResultReceiver.this.deliverResult(this.resultCode, this.resultData);
    }
  }
  
  public final boolean async = false;
  
  public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
      public ResultReceiver createFromParcel(Parcel parcel) {
        return new ResultReceiver(parcel);
      }
      
      public ResultReceiver[] newArray(int size) {
        return new ResultReceiver[size];
      }
    };
  
  /** Results sent through a parcelled copy arrive on this handler's thread, or at once without one. */
  public ResultReceiver(Handler handler) {
    this.handler = handler;
  }

  // Empty by default; subclasses override it to receive each result.
  public void deliverResult(int resultCode, Bundle resultData) {}
  
  public void send(int resultCode, Bundle resultData) {
    if (this.async) {
      if (handler != null) {
        handler.post(new ResultRunnable(resultCode, resultData));
      } else {
        deliverResult(resultCode, resultData);
      } 
    } else {
      ResultCallback resultCallback = this.binder;
      if (resultCallback != null)
        try {
          // A RemoteException is swallowed, so the sender is not told about delivery failures.
          resultCallback.onReceiveResult(resultCode, resultData);
        } catch (RemoteException remoteException) {} 
    } 
  }
  
  public int describeContents() {
    return 0;
  }
  
  public ResultReceiver(Parcel parcel) {
    // A copy read from a parcel has no handler of its own; its binder only forwards to the
    // original receiver.
    this.handler = null;
    this.binder = ResultCallback.ResultCallbackStub.asInterface(parcel.readStrongBinder());
  }
  
  public void writeToParcel(Parcel parcel, int flags) {
    // Synchronizing ensures concurrent writes create just one stub, so every parcel of this
    // receiver carries the same binder.
    synchronized (this) {
      if (this.binder == null)
        this.binder = new HandlerResultCallback(); 
      parcel.writeStrongBinder(this.binder.asBinder());
      return;
    } 
  }
}
