/*
 * Holds the name of the notification that tells a chat room's log list its notice changed.
 */
package com.callenor.sos.activity.chat.ui;

/**
 * Names of the notifications about a chat room's log list.
 */
public final class ChatLogAdapter {
    public static final String NOTIFICATION_NOTICE_UPDATE = "ChatLogAdapter.NOTIFICATION_NOTICE_UPDATE";

    private ChatLogAdapter() {
    }
}
