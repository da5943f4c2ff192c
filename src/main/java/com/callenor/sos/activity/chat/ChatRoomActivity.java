/*
 * Holds the intent extra key names for a chat room's id and its title.
 */
package com.callenor.sos.activity.chat;

/**
 * Intent extras that open a chat room: its id and its title.
 */
public final class ChatRoomActivity {
    public static final String chatRoomId = "chatRoomId";
    public static final String title = "title";

    private ChatRoomActivity() {
    }
}
