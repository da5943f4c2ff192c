/*
 * Static factories that return an IFriendFieldReader for each source of friend data: a server
 * ConnectionInfo with its sender id and user type, a Cursor, a Parcel, a contact record paired
 * with an existing friend's reader, a raw ConnectionInfo, or a chat room Member.
 */
package com.callenor.sos.data.friend;

import android.database.Cursor;
import android.os.Parcel;

import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.contact.ContactRecord;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.db.model.chatroom.Member;

import unnamed.ContactFriendFieldReader;
import unnamed.CursorFriendFieldReader;
import unnamed.FriendFieldReaderWithType;
import unnamed.MemberFriendFieldReader;
import unnamed.ParcelFriendFieldReader;

public final class FriendFieldReaders {

  public final static IFriendFieldReader ofServer(long senderId, ConnectionInfo connectionInfo, USER_TYPE messageType) {
      return new FriendFieldReaderWithType(senderId, connectionInfo, messageType);
    }

  public final static IFriendFieldReader ofCursor(Cursor cursor) {
    return new CursorFriendFieldReader(cursor);
  }

  public final static IFriendFieldReader ofParcel(Parcel in) {
    return new ParcelFriendFieldReader(in);
  }

  public final static IFriendFieldReader ofContact(ContactRecord contactRecord, IFriendFieldReader oldFriend) {
    return new ContactFriendFieldReader(contactRecord, oldFriend);
  }

  public final static IFriendFieldReader ofConnection(ConnectionInfo connectionInfo) {
    // Uses the constructor directly, so the info is read as given and no friend sub-info is taken
    // out, unlike ConnectionFriendReader.handleConnection.
    return new ConnectionFriendReader(connectionInfo);
  }

  public final static IFriendFieldReader ofMember(Member member) {
    return new MemberFriendFieldReader(member);
  }
}
