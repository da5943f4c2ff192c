/*
 * Parcelable creator for SAServiceDescription. It reads two strings, a list of channel
 * descriptions, an int, three more strings and finally a role index, then passes them to the
 * constructor in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.accessory.api.SAServiceChannelDescription;
import com.samsung.accessory.api.SAServiceDescription;
import com.samsung.accessory.api.SAServiceDescription.SARole;

import java.util.ArrayList;

public final class SAServiceDescriptionCreator implements Parcelable.Creator {

	public final SAServiceDescription readServiceDescription(Parcel p) {
		ArrayList<SAServiceChannelDescription> arraylist = new ArrayList<>();
		String s = p.readString();
		String s1 = p.readString();
		// readList needs SAServiceChannelDescription's class loader to rebuild the parcelled list
		// elements.
		p.readList(arraylist,
				SAServiceChannelDescription.class.getClassLoader());
		int i = p.readInt();
		String s2 = p.readString();
		String s3 = p.readString();
		String s4 = p.readString();
		// The last int indexes SARole.values(), so reordering that enum changes meaning; an
		// out-of-range value throws ArrayIndexOutOfBoundsException.
		return new SAServiceDescription(s, s1, arraylist, i, s2, s3, s4, SAServiceDescription.SARole
				.values()[p.readInt()]);
	}

	public final SAServiceDescription[] newServiceDescriptionArray(int size) {
		return new SAServiceDescription[size];
	}
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return readServiceDescription(parcel);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return newServiceDescriptionArray(size);
	}
}
