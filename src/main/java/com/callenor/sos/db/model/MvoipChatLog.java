/*
 * Marker subclass of ChatLog with no fields or behaviour of its own.
 */
package com.callenor.sos.db.model;

/**
 * Chat log of a voice call; its message is the call summary shown in the room list.
 */
public class MvoipChatLog extends ChatLog {
    public MvoipChatLog() {
    }
}
