package com.callenor.sos.data.friend;

/**
 * A uniform read view over friend data, so the same consumer can be fed from a server response, a
 * cursor, a parcel, a contact or a member.
 */
public interface IFriendFieldReader {

  public long getLong(FriendField field);

  public boolean getBoolean(FriendField field);

  /**
   * The field's boolean value; ConnectionFriendReader returns getBooleanValue here.
   */
  public boolean hasValue(FriendField field);

  public String getString(FriendField field);

  public int getInt(FriendField field);

}
