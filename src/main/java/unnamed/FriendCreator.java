package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.data.DataException;
import com.callenor.sos.data.friend.FriendFieldReaders;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;

/**
 * Recreates {@link Friend} instances from a {@link Parcel}; yields null when the data cannot be read.
 */
public final class FriendCreator implements Parcelable.Creator {
    /**
     * If the parcel data cannot be read, the error is logged and null is returned, so callers and
     * arrays must accept null entries.
     */
    private static Friend parseFriend(Parcel in) {
        try {
            // FriendFieldReaders.ofParcel determines the field order, which must match the order
            // the Friend was written in.
            return new Friend(FriendFieldReaders.ofParcel(in));
        } catch (RuntimeException e) {
            Logger.e(e);
            return null;
        }
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return parseFriend(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Friend[size];
    }

}
