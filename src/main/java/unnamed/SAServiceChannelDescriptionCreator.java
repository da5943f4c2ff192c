/*
 * Parcelable creator that rebuilds an SAServiceChannelDescription from four ints. They are read in
 * sequence and passed to the constructor in that order, so the writer must emit the same four
 * fields in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.accessory.api.SAServiceChannelDescription;

public final class SAServiceChannelDescriptionCreator implements
		Parcelable.Creator {

	public final SAServiceChannelDescription readChannelDescription(
			Parcel parcel) {
		return new SAServiceChannelDescription(parcel.readInt(),
				parcel.readInt(), parcel.readInt(), parcel.readInt());
	}

	public final SAServiceChannelDescription[] newChannelDescriptionArray(
			int size) {
		return null;
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return readChannelDescription(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return newChannelDescriptionArray(size);
	}
}
