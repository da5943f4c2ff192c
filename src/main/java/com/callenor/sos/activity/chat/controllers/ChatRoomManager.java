/*
 * Holds the names of chat-room notifications. Each value is the class name and a dot followed by
 * the constant's own name, so every name is distinct and says where it is declared.
 */
package com.callenor.sos.activity.chat.controllers;

/**
 * Names of the notifications about chat rooms that the message and database layers post.
 */
public final class ChatRoomManager {
    /**
     * Observers compare these strings, so changing a value breaks both posting and listening.
     */
    public static final String NOTIFICATION_CHAT_ROOM_SENDING_LOG_UPDATED = "ChatRoomManager.NOTIFICATION_CHAT_ROOM_SENDING_LOG_UPDATED";
    public static final String notification_redraw_chatroom_title = "ChatRoomManager.notification_redraw_chatroom_title";
    public static final String notification_redraw_chatroom = "ChatRoomManager.notification_redraw_chatroom";
    public static final String NOTIFICATION_CHATROOM_LOG_REMOVED = "ChatRoomManager.NOTIFICATION_CHATROOM_LOG_REMOVED";
    public static final String NOTIFICATION_CHATROOM_CREATE_AND_WRITE = "ChatRoomManager.NOTIFICATION_CHATROOM_CREATE_AND_WRITE";

    private ChatRoomManager() {
    }
}
