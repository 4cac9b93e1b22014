/*
 * Carries a one-method callback, an int result code plus an optional Bundle, across Binder.
 * asInterface hands back the local object when the binder was created in this process, and
 * otherwise wraps it in ResultCallbackProxy. The proxy writes the interface token, the code, a
 * presence flag and the Bundle, then sends a one-way transaction. onTransact in the stub reads the
 * same fields in the same order and calls onReceiveResult. sDefaultImpl is a static fallback that
 * the proxy uses only when transact returns false.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
  
  void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException;
  
  public static abstract class ResultCallbackStub extends Binder implements ResultCallback {
    public static ResultCallback getDefaultImpl() {
      return ResultCallbackProxy.sDefaultImpl;
    }
    public static ResultCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // For a binder that lives in this process, queryLocalInterface returns the object registered
      // by attachInterface in the stub constructor, so same-process calls skip parceling entirely.
      IInterface iInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
      if (iInterface != null && iInterface instanceof ResultCallback)
        return (ResultCallback)iInterface; 
      return new ResultCallbackProxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // FIRST_CALL_TRANSACTION is onReceiveResult; any code other than that and the descriptor
      // query goes to Binder's default handling.
      if (code != IBinder.FIRST_CALL_TRANSACTION) {
        if (code != IBinder.INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("android.support.v4.os.IResultReceiver");
        return true;
      } 
      // enforceInterface checks the token written by writeInterfaceToken. The reads below must
      // follow the proxy's write order: int code, then a 0/1 flag, then the Bundle only when the
      // flag is nonzero.
      data.enforceInterface("android.support.v4.os.IResultReceiver");
      int resultCode = data.readInt();
      Bundle bundle;
      // The flag distinguishes a null Bundle from an empty one: 0 yields null, and 1 means a
      // Bundle follows in the parcel.
      if (data.readInt() != 0) {
        bundle = Bundle.CREATOR.createFromParcel(data);
      } else {
        bundle = null;
      } 
      onReceiveResult(resultCode, bundle);
      return true;
    }
    
    public ResultCallbackStub() {
      attachInterface(this, "android.support.v4.os.IResultReceiver");
    }
    
    public static class ResultCallbackProxy implements ResultCallback {
      /**
       * Static and shared by every proxy; it is consulted only when transact reports that the call
       * was not delivered.
       */
      public static ResultCallback sDefaultImpl;
      
      public IBinder mRemote;
      
      public ResultCallbackProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.v4.os.IResultReceiver");
          parcel.writeInt(resultCode);
          if (resultData != null) {
            parcel.writeInt(1);
            resultData.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          } 
          // FLAG_ONEWAY: the call does not wait, reply stays null, and exceptions thrown by the
          // receiver are not reported here.
          boolean sent = this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
          // When transact returns false and a default implementation is set, the same code and
          // Bundle are handed to it locally instead.
          if (!sent && ResultCallback.ResultCallbackStub.getDefaultImpl() != null) {
            ResultCallback.ResultCallbackStub.getDefaultImpl().onReceiveResult(resultCode, resultData);
            return;
          } 
          return;
        } finally {
          // Recycling in finally returns the parcel to the pool on every path, including when
          // transact throws.
          parcel.recycle();
        } 
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
    }
  }
}
