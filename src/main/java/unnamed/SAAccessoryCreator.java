/*
 * Parcelable factory for SAAccessory: createFromParcel leaves all field reads to the parcel
 * constructor, and newArray gives a null-filled array of the asked size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.accessory.api.SAAccessory;

/**
 * Reads an accessory in the order SAAccessory.writeToParcel writes it.
 */
public final class SAAccessoryCreator implements Parcelable.Creator<SAAccessory> {

	@Override
	public final SAAccessory createFromParcel(Parcel parcel) {
		return new SAAccessory(parcel);
	}

	@Override
	public final SAAccessory[] newArray(int size) {
		return new SAAccessory[size];
	}
}
