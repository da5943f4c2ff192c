/*
 * Marker subclass of ChatLog that adds no fields or behaviour of its own.
 */
package com.callenor.sos.db.model;

/**
 * Chat log of a sticker or an animated emoticon; the emoticon itself is in the attachment.
 */
public class EmoticonChatLog extends ChatLog {
    public EmoticonChatLog() {
    }
}
