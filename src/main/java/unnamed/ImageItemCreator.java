/*
 * Parcelable creator for ImageItem: it rebuilds one item from a Parcel through the
 * ImageItem(Parcel) constructor and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.activity.gallery.ImageItem;

public final class ImageItemCreator implements Parcelable.Creator {
	@Override
	public final ImageItem createFromParcel(Parcel source) {
		return new ImageItem(source);
	}

	@Override
	public final ImageItem[] newArray(int size) {
		return new ImageItem[size];
	}
}
