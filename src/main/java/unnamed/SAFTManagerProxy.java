/*
 * Client-side Binder proxy for the file-transfer manager interface. Each call writes the interface
 * token and its arguments into a request parcel and sends them over the wrapped binder with a
 * fixed transaction code. It then rethrows any exception the remote side wrote into the reply and
 * reads the result. Both parcels are recycled in finally blocks, whether the call returns or
 * throws.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.accessory.safiletransfer.core.ISAFTManager;

public class SAFTManagerProxy implements ISAFTManager {
	
	private IBinder binder;
	
	public SAFTManagerProxy(IBinder binder) {
		this.binder = binder;
	}
	
	@Override
	public IBinder asBinder() {
		return this.binder;
	}

	@Override
	public boolean registerResultReceiver(int paramint,
			ResultReceiver paramResultReceiver) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	      localParcel1.writeInterfaceToken("com.samsung.accessory.safiletransfer.core.ISAFTManager");
	      localParcel1.writeInt(paramint);
	      // A parcelable argument is preceded by an int flag, 1 when present and 0 for null, so
	      // the remote side knows whether an object follows.
	      if (paramResultReceiver != null) {
	    	  localParcel1.writeInt(1);
	    	  paramResultReceiver.writeToParcel(localParcel1, 0);
	      } else {
	    	  localParcel1.writeInt(0);
	      }
	      binder.transact(1, localParcel1, localParcel2, 0);
	      localParcel2.readException();
	      // Any nonzero reply int counts as true, so a remote boolean arriving as 1 returns true
	      // and 0 returns false.
	      if (0 != localParcel2.readInt()) {
	    	  return true;
	      } else {
	    	  return false;
	      }
	    } finally {
	      localParcel2.recycle();
	      localParcel1.recycle();
	    }
	}
	
	@Override
	public Bundle sendJson(String paramString) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	      localParcel1.writeInterfaceToken("com.samsung.accessory.safiletransfer.core.ISAFTManager");
	      localParcel1.writeString(paramString);
	      binder.transact(2, localParcel1, localParcel2, 0);
	      localParcel2.readException();
	      // A reply int of 0 means no Bundle was sent and null is returned; any other value means
	      // a parcelled Bundle follows.
	      if (0 != localParcel2.readInt()) {
	    		return (Bundle) Bundle.CREATOR.createFromParcel(localParcel2);
	      } else {
	    	  	return null;
	      }
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}
}
