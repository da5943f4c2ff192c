/*
 * Reads a chat message, an attachment and a chat type code from intent extras. Location and
 * Profile types are mapped onto the inherited message type. Any other type leaves messageType as
 * the superclass left it.
 */
package com.callenor.sos.message;

import android.content.Intent;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.log.Logger;

public class ConnectionChatMessage extends IntentMessage implements Convertible {
    private String attachment;
    private ChatMessageType chatMessageType;
    private String chatMessage;

    public ConnectionChatMessage(final Intent intent) {
        super(intent);

        this.chatMessage = this.getIntent().getStringExtra("EXTRA_CHAT_MESSAGE");
        this.attachment = this.getIntent().getStringExtra("EXTRA_CHAT_ATTACHMENT");
        // A missing type extra falls back to the UNDEFINED code before fromValue maps it.
        this.chatMessageType = ChatMessageType.fromValue(this.getIntent().getIntExtra("EXTRA_CHAT_MESSAGE_TYPE_VALUE", ChatMessageType.UNDEFINED.getCode()));

        // Only these two chat types change messageType.
        if (this.chatMessageType == ChatMessageType.Location) {
            super.messageType = MessageType2.Location;

        } else if(this.chatMessageType == ChatMessageType.Profile) {
            super.messageType = MessageType2.Profile;
        }
        Logger.dt("%s, %s, %s", chatMessage, attachment, chatMessageType);
    }

    @Override
    public String toString() {
        return "ConnectionChatMessage [message=" + this.chatMessage + ", attachment=" + this.attachment + ", chatMessageType=" + this.chatMessageType + "]";
    }
}
