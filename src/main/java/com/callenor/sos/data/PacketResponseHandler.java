package com.callenor.sos.data;

/**
 * Page handler of the chat-list requests (LCHATLIST, INITLIST).
 */
public interface PacketResponseHandler extends ChatListCallback {
}
