/*
 * Reads friend fields out of a ConnectionInfo, using each FriendField's action as the lookup key.
 * An instance gets its info in one of two ways. The package-private constructor, used by of and
 * FriendFieldReaders.ofConnection, takes the info as given. An instance made with the no-arg
 * constructor gets it from handleConnection, which keeps only the friend sub-info. Every getter
 * reads info, so one of these must have supplied it first.
 */
package com.callenor.sos.data.friend;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.manager.FriendManager;

public final class ConnectionFriendReader implements IFriendFieldReader, ConnectionCallback{

  private ConnectionInfo info;


  ConnectionFriendReader(ConnectionInfo info){
    this.info = info;
  }

  public ConnectionFriendReader() {
  }

  public final static IFriendFieldReader of(ConnectionInfo info) {
    return new ConnectionFriendReader(info);
  }

  @Override
  public final long getLong(FriendField field) {
    return this.info.getLongValue(field.getAction());
  }

  @Override
  public final boolean getBoolean(FriendField field) {

    switch (field) {
    case FRIEND_NICK_NAME:
    case PHONETIC_NAME:
      // True only when the key is present and its value is not null; every other field except
      // USER_ID counts as present on key presence alone.
      return this.info.containsKey(field.getAction()) && !this.info.isNullValue(field.getAction());
    case USER_ID:
      return true;
    default:
      return this.info.containsKey(field.getAction());
    }
  }

  @Override
  public final boolean hasValue(FriendField field) {
    return this.info.getBooleanValue(field.getAction());
  }

  @Override
  public final String getString(FriendField field) {

      if (field == FriendField.VEXT) {
          // VEXT is a nested object, so the string form of its sub-info is returned instead of a
          // plain string value.
          return this.info.getSubInfo(field.getAction()).toString();
      }
    return this.info.getString(field.getAction());
  }

  @Override
  public final int getInt(FriendField field) {
    int value = this.info.getIntValue(field.getAction());

    if(field == FriendField.USER_STATUS) {
      long senderId = this.info.getLongValue(FriendField.USER_ID.getAction());
      USER_TYPE userType = USER_TYPE.fromValue(value);
      if(userType == USER_TYPE.UNDEFINED) {
        // undefined type: a known friend is treated as not in contacts, anyone else as unknown
        if (FriendManager.getInstance().getFriend(senderId) != null) {
          value = USER_TYPE.FriendNotInConact.getValue();
        } else {
          value = USER_TYPE.Unknown.getValue();
        }
      } else {
        // A defined type is written back through the enum's own getValue.
        value = userType.getValue();
      }
    }

    return value;
  }

  @Override
  public final void handleConnection(ConnectionInfo info) {
    // Replaces any info given at construction with the friend sub-info of the received connection.
    this.info = info.getSubInfo(Actions.friend);
  }

  @Override
  public final String toString(){
    return this.info.toString();
  }

}
