/*
 * Parcelable creator that rebuilds ActivityTransition objects from a Parcel, passing a zero byte
 * marker, and allocates ActivityTransition arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.util.ActivityTransition;

public final class ActivityTransitionCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel source) {
		return new ActivityTransition(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ActivityTransition[size];
	}

}
