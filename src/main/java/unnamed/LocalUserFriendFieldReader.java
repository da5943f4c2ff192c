/*
 * Exposes the local user through the IFriendFieldReader interface, so code that reads friend
 * fields can read the user the same way. Each typed getter answers only its own fields from the
 * LocalUser and falls back to 0 or null. getBoolean is true for exactly the eleven fields those
 * getters answer, and hasValue always throws UnsupportedOperationException.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.FriendPlusType;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.db.JsonStore;
import com.callenor.sos.manager.LocalUser;

public final class LocalUserFriendFieldReader implements IFriendFieldReader {
    final LocalUser user;

    public LocalUserFriendFieldReader(LocalUser user) {
        this.user = user;
    }

    @Override
    public final long getLong(FriendField key) {
        // Only USER_ID and ACCOUNT_ID have long values here; any other field reads as 0.
        if (key == FriendField.USER_ID) {
            return user.getPch();
        }
        else if (key == FriendField.ACCOUNT_ID) {
            return user.getAccountId();
        }
        return 0;
    }

    @Override
    public final boolean getBoolean(FriendField key) {
        // A null key throws NullPointerException, as any switch on a null enum does; getString
        // behaves the same.
        switch (key) {
            case USER_ID:
            case NICK_NAME:
            case FRIEND_NICK_NAME:
            case PROFILE_IMAGE_URL:
            case FULL_PROFILE_IMAGE_URL:
            case STATUS_MESSAGE:
            case ACCOUNT_ID:
            case USER_STATUS:
            case PLUS_TYPE:
            case LINKED_SERVICESE:
            case V:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean hasValue(FriendField key) {
        throw new UnsupportedOperationException("Unsupport this method");
    }

    @Override
    public final String getString(FriendField key) {
        switch (key) {
            case NICK_NAME:
            case FRIEND_NICK_NAME:
                // Both nickname fields return the user's own nickname.
                return user.getNickName();
            case PROFILE_IMAGE_URL:
                return user.getProfileImageUrlOrTemp();
            case FULL_PROFILE_IMAGE_URL:
                return user.getFullProfileImageUrl();
            case STATUS_MESSAGE:
                return user.getStatusMessage();
            case LINKED_SERVICESE:
                return user.getLinkedServices();
            case V:
                // Builds a JsonStore with the profile image and minihome zip values under their
                // Actions keys, and returns its JSON text.
                JsonStore v = new JsonStore("v");
                v.putString(Actions.profileImage, user.getProfileImage());
                v.putString(Actions.minihome_zip, user.getMinihomeZip());
                return v.toJsonString();
        }
        return null;
    }

    @Override
    public final int getInt(FriendField key) {
        if (key == FriendField.USER_STATUS) {
            // The local user always reports the Me user type and the not-plus friend type; any
            // other field reads as 0.
            return USER_TYPE.Me.getValue();
        }
        else if (key == FriendField.PLUS_TYPE) {
            return FriendPlusType.NOT_PLUS_FRIEND.getValue();
        }
        return 0;
    }
}
