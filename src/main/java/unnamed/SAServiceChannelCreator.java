/*
 * Parcelable creator that rebuilds an SAServiceChannel from two bytes and then a long. Each byte
 * becomes true only when it equals 1, so the writer must emit the three fields in this order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.accessory.api.SAServiceChannel;

public final class SAServiceChannelCreator implements Parcelable.Creator {
	
	public final SAServiceChannel readChannel(Parcel parcel) {
		return new SAServiceChannel(parcel.readByte() == 1,
				parcel.readByte() == 1, parcel.readLong());
	}

	public final SAServiceChannel[] newChannelArray(int size) {
		return null;
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return readChannel(parcel);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return newChannelArray(size);
	}
}
