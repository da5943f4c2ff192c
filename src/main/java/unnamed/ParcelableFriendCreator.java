/*
 * Rebuilds ParcelableFriend instances from a Parcel through their (Parcel, byte) constructor, and
 * allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.model.ParcelableFriend;

public final class ParcelableFriendCreator implements Parcelable.Creator<ParcelableFriend> {

	@Override
	public ParcelableFriend createFromParcel(Parcel parcel) {
		return new ParcelableFriend(parcel, (byte) 0);
	}

	@Override
	public ParcelableFriend[] newArray(int size) {
		// Returns an array of nulls with the requested length.
		return new ParcelableFriend[size];
	}
}
