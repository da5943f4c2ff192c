/*
 * Network chat info that reports itself as a hint with message type LOCO_HINT and exposes its
 * ChatLog field through getChatLog.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.MessageType;

public final class LocoHintInfo extends NetChatInfo
{
    private ChatLog chatLog;

    protected LocoHintInfo()
    {
        super(null);
    }

    @Override
    public boolean isHint()
    {
        return true;
    }

    @Override
    public MessageType getMessageType()
    {
        return MessageType.LOCO_HINT;
    }

    @Override
    public final ChatLog getChatLog()
    {
        return this.chatLog;
    }
}
