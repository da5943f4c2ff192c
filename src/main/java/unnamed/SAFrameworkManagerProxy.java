/*
 * Client-side Binder proxy for the framework manager interface, marshalling each call by hand.
 * Every method obtains a request and a reply parcel and writes the interface token, then its
 * arguments in a fixed order. It calls transact with a method-specific code, rethrows any
 * exception the remote side wrote into the reply and decodes the result. Both parcels are recycled
 * in finally. Sixteen of the methods begin with a long named sessionId. The argument order and the
 * codes must match the remote stub exactly, or the server reads the wrong fields.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.accessory.api.DeathCallback;
import com.samsung.accessory.api.ISAFrameworkManager;
import com.samsung.accessory.api.SAAccessory;
import com.samsung.accessory.api.SAServiceChannelDescription;
import com.samsung.accessory.api.SAServiceDescription;

import java.util.List;

public class SAFrameworkManagerProxy implements ISAFrameworkManager {
	/**
	 * Remote framework manager binder; every transaction goes through it, and asBinder returns it
	 * unchanged.
	 */
	private IBinder binder;
	
	public SAFrameworkManagerProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return this.binder;
	}

	/**
	 * Sends the package name string with code 1 and returns the long in the reply;
	 * AdapterServiceConnection stores this value as the adapter's session id.
	 */
	@Override
	public long registerAgent(String paramString) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	      localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	      localParcel1.writeString(paramString);
	      binder.transact(1, localParcel1, localParcel2, 0);
	      localParcel2.readException();
	      long l = localParcel2.readLong();
	      return l;
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Looks up a service by name for the session with code 2. The reply starts with an int flag:
	 * nonzero means a parcelled SAServiceDescription follows and is rebuilt by its CREATOR, zero
	 * makes the method return null.
	 */
	@Override
	public SAServiceDescription findService(long sessionId, String name) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeString(name);
	    	binder.transact(2, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	if (0 != localParcel2.readInt()) {
	    		return (SAServiceDescription) SAServiceDescription.CREATOR.createFromParcel(localParcel2);
	    	} else {
	    		return null;
	    	}
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * The description goes behind a presence flag (1 followed by its parcel, or 0 for null). The
	 * reply is read as a single string, which comes back null if the server wrote a null string.
	 */
	@Override
	public String createServiceSession(long sessionId, SAServiceDescription paramServiceDescription) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	      localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	      localParcel1.writeLong(sessionId);
	      if (paramServiceDescription != null) {
	    	localParcel1.writeInt(1);
	    	paramServiceDescription.writeToParcel(localParcel1, 0);
	      } else {
	        localParcel1.writeInt(0);
	      }
	      binder.transact(3, localParcel1, localParcel2, 0);
	      localParcel2.readException();
	      String str = localParcel2.readString();
	      return str;
	    } finally {
	      localParcel2.recycle();
	      localParcel1.recycle();
	    }
	}

	/**
	 * Sends the session id and name with code 4; any nonzero reply int is treated as true.
	 */
	@Override
	public boolean disconnect(long sessionId, String name) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	      localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	      localParcel1.writeLong(sessionId);
	      localParcel1.writeString(name);
	      binder.transact(4, localParcel1, localParcel2, 0);
	      localParcel2.readException();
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

	/**
	 * Code 5 with the session id and an int selector; createTypedArrayList rebuilds each element
	 * through SAServiceDescription.CREATOR and returns null, not an empty list, when the server
	 * wrote a null list.
	 */
	@Override
	public List<SAServiceDescription> getServicesByTransport(long sessionId, int paramInt) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeInt(paramInt);
	    	binder.transact(5, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	      return localParcel2.createTypedArrayList(SAServiceDescription.CREATOR);
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Same request shape as getServicesByTransport but with code 6; the reply list is rebuilt with
	 * SAAccessory.CREATOR and can likewise be null.
	 */
	@Override
	public List<SAAccessory> getAccessoriesByTransport(long sessionId, int paramInt) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeInt(paramInt);
	    	binder.transact(6, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	return localParcel2.createTypedArrayList(SAAccessory.CREATOR);
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Takes only the session id and sends code 7; elements are rebuilt with SAAccessory.CREATOR.
	 */
	@Override
	public List<SAAccessory> getConnectedAccessories(long sessionId) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	binder.transact(7, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	return localParcel2.createTypedArrayList(SAAccessory.CREATOR);
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Codes follow the remote interface, not source order: this call uses 11 although it sits
	 * between the methods using 7 and 8. It sends the session id and a second long and returns a
	 * list of service descriptions.
	 */
	@Override
	public List<SAServiceDescription> getServices(long sessionId, long paramLong) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeLong(paramLong);
	    	binder.transact(11, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	      return localParcel2.createTypedArrayList(SAServiceDescription.CREATOR);
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Writes the session id, the description behind a presence flag, a long, then the receiver
	 * behind its own presence flag, and sends code 8. The reply is only checked for a remote
	 * exception, because the method returns nothing.
	 */
	@Override
	public void startService(long sessionId, SAServiceDescription sd, long paramLong, ResultReceiver paramResultReceiver) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	if (sd != null) {
	    		localParcel1.writeInt(1);
	    		sd.writeToParcel(localParcel1, 0);
	    	} else {
	    		localParcel1.writeInt(0);
	    	}
	    	localParcel1.writeLong(paramLong);
	    	if (paramResultReceiver != null) {
	    		localParcel1.writeInt(1);
	    		paramResultReceiver.writeToParcel(localParcel1, 0);
	    	} else {
	    		localParcel1.writeInt(0);
	    	}
	    	binder.transact(8, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Sends a single long with code 9 and returns true for any nonzero reply int.
	 */
	@Override
	public boolean isConnected(long paramLong) throws RemoteException {
	    Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(paramLong);
	    	binder.transact(9, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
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

	/**
	 * Sends the session id and name with code 10; the reply int becomes the boolean, nonzero
	 * meaning true.
	 */
	@Override
	public boolean connect(long sessionId, String name) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeString(name);
	    	binder.transact(10, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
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

	/**
	 * Same as connect but adds a ResultReceiver behind a presence flag and uses code 12. The
	 * receiver is written as a parcel so the remote side can send results back to this process
	 * later.
	 */
	@Override
	public boolean connectWithResult(long sessionId, String paramString, ResultReceiver paramResultReceiver) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeString(paramString);
	    	if (paramResultReceiver != null) {
	    		localParcel1.writeInt(1);
	    		paramResultReceiver.writeToParcel(localParcel1, 0);
	    	} else {
	    		localParcel1.writeInt(0);
	    	}
	    	binder.transact(12, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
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

	/**
	 * Writes two longs, a string, then the byte array, and sends code 13. writeByteArray records a
	 * length of -1 for null, so the server can tell a null array from an empty one.
	 */
	@Override
	public boolean sendData(long sessionId, long sessionId2, String paramString, byte[] paramArrayOfByte) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeLong(sessionId2);
	    	localParcel1.writeString(paramString);
	    	localParcel1.writeByteArray(paramArrayOfByte);
	    	binder.transact(13, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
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


	/**
	 * Uses code 18. Order: two longs, two strings, a receiver behind a presence flag, a string
	 * list, a typed list of receivers, and a second flagged receiver. writeTypedList writes the
	 * count, then for each element a 1 and its parcel, or a 0 for a null element.
	 */
	@Override
	public boolean sendRequest(long sessionId, long serviceId, String paramString1, String paramString2, ResultReceiver paramResultReceiver1, List<String> paramList, List<ResultReceiver> paramList2, ResultReceiver paramResultReceiver2) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeLong(serviceId);
	    	localParcel1.writeString(paramString1);
	    	localParcel1.writeString(paramString2);
	    	if (paramResultReceiver1 != null) {
	    		localParcel1.writeInt(1);
	    		paramResultReceiver1.writeToParcel(localParcel1, 0);
	    	} else {
	    		localParcel1.writeInt(0);
	    	}
	    	localParcel1.writeStringList(paramList);
	    	localParcel1.writeTypedList(paramList2);
	    	if (paramResultReceiver2 != null) {
	    		localParcel1.writeInt(1);
	    		paramResultReceiver2.writeToParcel(localParcel1, 0);
	    	} else {
	    		localParcel1.writeInt(0);
	    	}
	    	binder.transact(18, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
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

	/**
	 * Same reply shape as findService: a nonzero flag followed by a parcelled description, or zero
	 * giving null; sent with code 14.
	 */
	@Override
	public SAServiceDescription getServiceDescription(long sessionId, String paramString) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeString(paramString);
	    	binder.transact(14, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	if (0 != localParcel2.readInt()) {
	    		return (SAServiceDescription) SAServiceDescription.CREATOR.createFromParcel(localParcel2);
	    	} else {
	    		return null;
	    	}
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Writes the session id, a transport id string and the channel description behind a presence
	 * flag; code 15 returns a long read straight from the reply.
	 */
	@Override
	public long openChannel(long sessionId, String transportId, SAServiceChannelDescription scd) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeString(transportId);
	    	if (scd != null) {
	    		localParcel1.writeInt(1);
	    		scd.writeToParcel(localParcel1, 0);
	    	} else {
	    		localParcel1.writeInt(0);
	    	}
	    	binder.transact(15, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	return localParcel2.readLong();
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Sends the session id and a string with code 16; the reply list is rebuilt with
	 * SAServiceChannelDescription.CREATOR and is null if the server wrote a null list.
	 */
	@Override
	public List<SAServiceChannelDescription> getChannels(long sessionId, String paramString) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeString(paramString);
	    	binder.transact(16, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	return localParcel2.createTypedArrayList(SAServiceChannelDescription.CREATOR);
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Uses code 17. Order: two longs, two strings, the boolean as an int, a string list, a typed
	 * list of receivers, then a flagged receiver. The reply is a single string.
	 */
	@Override
	public String requestTransfer(long sessionId, long paramLong, String paramString1, String paramString2, boolean paramBoolean, List<String> paramList, List<ResultReceiver> paramList2, ResultReceiver paramResultReceiver) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(sessionId);
	    	localParcel1.writeLong(paramLong);
	    	localParcel1.writeString(paramString1);
	    	localParcel1.writeString(paramString2);
	    	// Parcel writes the boolean by hand as an int: true becomes 1 and false becomes 0,
	    	// which the server must read back with readInt.
	    	int i;
	    	if (paramBoolean) {
	    		i = 1;
	    	} else {
	    		i = 0;
	    	}
			localParcel1.writeInt(i);
			localParcel1.writeStringList(paramList);
			localParcel1.writeTypedList(paramList2);
			if (paramResultReceiver != null) {
				localParcel1.writeInt(1);
				paramResultReceiver.writeToParcel(localParcel1, 0);
			} else {
				localParcel1.writeInt(0);
			}
			binder.transact(17, localParcel1, localParcel2, 0);
			localParcel2.readException();
			return localParcel2.readString();
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Sends a long and a string with code 20 and returns the reply string.
	 */
	@Override
	public String getServiceVersion(long paramLong, String paramString) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(paramLong);
	    	localParcel1.writeString(paramString);
	    	binder.transact(20, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	return localParcel2.readString();
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * The callback goes as a strong binder, so the remote side holds a live reference it can call
	 * back into this process through. A null callback writes a null binder. Code 21.
	 */
	@Override
	public void registerDeathCallback(DeathCallback paramDeathCallback) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeStrongBinder(paramDeathCallback != null ? paramDeathCallback.asBinder() : null);
	    	binder.transact(21, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}

	/**
	 * Sends a single long with code 19 and returns the reply int as is, without mapping it.
	 */
	@Override
	public int getAccessoryStatus(long paramLong) throws RemoteException {
		Parcel localParcel1 = Parcel.obtain();
	    Parcel localParcel2 = Parcel.obtain();
	    try {
	    	localParcel1.writeInterfaceToken("com.samsung.accessory.api.ISAFrameworkManager");
	    	localParcel1.writeLong(paramLong);
	    	binder.transact(19, localParcel1, localParcel2, 0);
	    	localParcel2.readException();
	    	return localParcel2.readInt();
	    } finally {
	    	localParcel2.recycle();
	    	localParcel1.recycle();
	    }
	}
}
