/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package com.callenor.sos.db.model.chatroom;

public final class ChatRoomHolder {
}
