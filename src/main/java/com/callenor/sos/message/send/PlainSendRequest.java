/*
 * Adds no state to SendRequest; MessageBuilder.build picks it when no content URI resolves.
 */
package com.callenor.sos.message.send;

import com.callenor.sos.db.model.chatroom.ChatRoom;

/**
 * Send request without an attachment
 */
public final class PlainSendRequest extends SendRequest {


    public PlainSendRequest(ChatRoom room, String text) {
        super(room, text);

    }

}
