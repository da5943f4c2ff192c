/*
 * Implements ChatRoomSource with no members of its own.
 */
package com.callenor.sos.net.chat;

public final class ChatRoomSourceDefault implements ChatRoomSource {

}
