/*
 * Friend field reader over the current row of a database Cursor, reading each field from the
 * column named by its key. Profile and contact text columns are decrypted through CryptoManager
 * when the row's enc column is positive. The cursor must sit on a row before any getter is called,
 * and the reader never moves it.
 */
package unnamed;

import android.database.Cursor;

import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.CryptoManager;

public final class CursorFriendFieldReader implements IFriendFieldReader {
	private final Cursor cursor;

	public CursorFriendFieldReader(Cursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * Holds the enc value of whichever row was current at the first decrypt call, and that value
	 * is reused for every later call.
	 */
	private Boolean encrypted = null;

	private String decrypt(String target) {
		if (encrypted == null) {
			encrypted = cursor.getInt(cursor.getColumnIndex("enc")) > 0;
		}
		if (encrypted) {
			try {
				// If decryption throws, the failure is logged and the stored text is returned
				// unchanged.
				return CryptoManager.getInstance().decrypt(target);
			} catch (Exception e) {
				Logger.w(target ,e);
			}
		}
		return target;
	}

	@Override
	public final long getLong(FriendField field) {
		return cursor.getLong(cursor.getColumnIndex(field.getKey()));
	}

	@Override
	public final boolean getBoolean(FriendField state) {
		// Reports true for every field.
		return true;
	}

	@Override
	public final boolean hasValue(FriendField field) {
		// True when the column's integer value is positive, so 0 or a null column gives false.
		return cursor.getInt(cursor.getColumnIndex(field.getKey())) > 0;
	}

	@Override
	public final String getString(FriendField field) {
		switch (field) {
		case NICK_NAME:
		case FRIEND_NICK_NAME:
		case PROFILE_IMAGE_URL:
		case FULL_PROFILE_IMAGE_URL:
		case PHONE_NUMBER:
		case RAW_PHONE_NUMBER:
		case CONTACT_NAME:
		case PHONETIC_NAME:
		case UUID:
		case STATUS_MESSAGE:			
		case V:
			return decrypt(cursor.getString(cursor.getColumnIndex(field.getKey())));
		// Any exception while reading this column returns null instead of propagating.
		case LINKED_SERVICESE:
			try {
				return cursor.getString(cursor.getColumnIndex(field.getKey()));
			} catch (Exception e) {
				return null;
			}
		default:
			return cursor.getString(cursor.getColumnIndex(field.getKey()));
		}
	}

	@Override
	public final int getInt(FriendField field) {
		return cursor.getInt(cursor.getColumnIndex(field.getKey()));
	}
}
