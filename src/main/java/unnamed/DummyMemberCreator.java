/*
 * Parcelable creator that hands the whole parcel to the DummyMember constructor, so that
 * constructor decides the read order. It sizes arrays as DummyMember[].
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.db.model.chatroom.DummyMember;

/**
 * Recreates {@link DummyMember} instances from a {@link Parcel}.
 */
public final class DummyMemberCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new DummyMember(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DummyMember[size];
    }
}
