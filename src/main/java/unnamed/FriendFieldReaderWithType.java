/*
 * Wraps a connection-backed friend field reader and overrides the status, plus and member fields.
 * The constructor treats a null type as UNDEFINED. For an UNDEFINED type it looks up a stored
 * friend by the connection's user id, which gives the user type and marks the member field as a
 * friend. The plus type depends on whether the given id is a plus room id. getInt returns these
 * three fixed values in place of the connection's, getBoolean reports them as true, and every
 * other field comes from the wrapped reader.
 */
package unnamed;

import com.callenor.sos.constant.FriendPlusType;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.friend.FriendFieldReaders;
import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.manager.FriendManager;

public final class FriendFieldReaderWithType implements IFriendFieldReader {

  private final IFriendFieldReader reader;
  /**
   * The initializer runs before the constructor body, so the FRIEND value set in resolveUserType
   * is not overwritten.
   */
  private FriendVaild friendValid = FriendVaild.NOT_FRIEND;
  private final USER_TYPE userType;
  private final FriendPlusType plusType;

  public FriendFieldReaderWithType(long userId, ConnectionInfo connection, USER_TYPE userType) {
    this.reader = FriendFieldReaders.ofConnection(connection);

    if (userType == null) {
      userType = USER_TYPE.UNDEFINED;
    }

    // The reader must already be assigned here, because resolveUserType reads the user id through
    // it.
    this.userType = resolveUserType(userType);

    if (ChatRoom.isPlusRoomId(userId)) {
      plusType = FriendPlusType.NORMAL_PLUS_FRIEND;
    } else {
      plusType = FriendPlusType.NOT_PLUS_FRIEND;
    }
  }

  private USER_TYPE resolveUserType(USER_TYPE type) {
    // A known type is kept as given; UNDEFINED with a friend found gives that friend's type, and
    // UNDEFINED with no friend found stays UNDEFINED with NOT_FRIEND.
    if (type == USER_TYPE.UNDEFINED) {
      long friendId = reader.getLong(FriendField.USER_ID);

      Friend friend = FriendManager.getInstance().getFriend(friendId);
      if (friend != null) {
        friendValid = FriendVaild.FRIEND;
        type = friend.getUserType();
      }
    }

    return type;
  }

  @Override
  public final long getLong(FriendField field) {
    return reader.getLong(field);
  }

  @Override
  public final boolean getBoolean(FriendField field) {
    boolean value;

    // These three fields are backed by values fixed in the constructor, so they always read as
    // true here.
    switch (field) {
      case PLUS_TYPE:
      case USER_STATUS:
      case MEMBER_TYPE:
        value = true;

        break;
      default:
        value = reader.getBoolean(field);
    }

    return value;
  }

  @Override
  public final boolean hasValue(FriendField field) {
    return reader.hasValue(field);
  }

  @Override
  public final String getString(FriendField field) {
    return reader.getString(field);
  }

  @Override
  public final int getInt(FriendField field) {
    // Checked in order: USER_STATUS gives the resolved user type, PLUS_TYPE the plus type,
    // MEMBER_TYPE the friend state, and any other field the wrapped reader's int.
    return field == FriendField.USER_STATUS ? userType.getValue() : field == FriendField.PLUS_TYPE ? plusType.getValue()
        : field == FriendField.MEMBER_TYPE ? friendValid.getValue() : reader.getInt(field);
  }
}
