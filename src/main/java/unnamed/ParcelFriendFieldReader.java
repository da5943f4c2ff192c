/*
 * Reads friend fields from a map unpacked from a Parcel, keyed by each field's key. Each typed
 * getter casts the stored value and, when the cast fails, logs a warning and returns a default of
 * 0, false or null.
 */
package unnamed;

import android.os.Parcel;

import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;

import java.util.Map;

public final class ParcelFriendFieldReader implements IFriendFieldReader {

  private final Map<String, Object> values;

  public ParcelFriendFieldReader(Parcel parcel) {
    // The class loader given is the one readHashMap uses to rebuild any Parcelable values in the
    // map.
    this.values = parcel.readHashMap(Friend.class.getClassLoader());
  }

  @Override
  public final long getLong(FriendField field) {
    Long value;
    try {
      // A missing key yields null, which unboxing on return turns into a NullPointerException;
      // only a value of another type ends as 0.
      value = (Long) values.get(field.getKey());
    } catch (ClassCastException e) {
      Logger.w(e);
      value = Long.valueOf(0);
    }
    return value;
  }

  @Override
  public final boolean getBoolean(FriendField field) {
    // Presence alone decides the result, so a key mapped to false or null still gives true.
    return values.containsKey(field.getKey());
  }

  @Override
  public final boolean hasValue(FriendField field) {
    Object obj = values.get(field.getKey());
    Boolean value;
    try {
      value = (Boolean) obj;
    } catch (ClassCastException e) {
      Logger.w(e);
      value = Boolean.FALSE;
    }

    // Returns the stored Boolean; a missing key gives null, which unboxing on return turns into a
    // NullPointerException.
    return value;
  }

  @Override
  public final String getString(FriendField field) {
    Object obj = values.get(field.getKey());
    String value;
    try {
      // A missing key returns null without logging anything.
      value = (String) obj;
    } catch (ClassCastException e) {
      Logger.w(e);
      value = null;
    }

    return value;
  }

  @Override
  public final int getInt(FriendField field) {
    Object obj = values.get(field.getKey());
    Integer value;
    try {
      value = (Integer) obj;
    } catch (ClassCastException e) {
      Logger.w(e);
      value = Integer.valueOf(0);
    }

    // As with getLong, a missing key unboxes null here, and only a wrongly typed value becomes 0.
    return value;
  }

}
