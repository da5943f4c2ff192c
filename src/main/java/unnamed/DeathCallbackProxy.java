/*
 * Client-side Binder proxy for DeathCallback: getName marshals a call through the wrapped IBinder
 * and unmarshals the string reply. asBinder returns the same remote object.
 */
package unnamed;

import android.os.RemoteException;

import com.samsung.accessory.api.DeathCallback;

public class DeathCallbackProxy implements DeathCallback {
     private android.os.IBinder remote;

    public DeathCallbackProxy(android.os.IBinder remote) {
        this.remote = remote;
    }


    @Override
    public String getName() throws RemoteException
        {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            String _result;
            try {
                _data.writeInterfaceToken("com.samsung.accessory.api.DeathCallback");
                // Transaction code 1 with flags 0 is a synchronous call that blocks until the
                // remote side replies.
                remote.transact(1, _data, _reply, 0);
                // Rethrows any exception the remote side wrote before the string result is read.
                _reply.readException();
                _result = _reply.readString();   
            }
            finally {
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }
    @Override
    public android.os.IBinder asBinder()
        {
            return remote;
        }

}
