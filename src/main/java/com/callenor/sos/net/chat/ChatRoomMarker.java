/*
 * Empty marker class with no fields or methods.
 */
package com.callenor.sos.net.chat;

public final class ChatRoomMarker {
}
