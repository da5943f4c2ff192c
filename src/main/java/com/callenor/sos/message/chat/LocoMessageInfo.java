/*
 * Network chat info of type LOCO_MSG whose getSosId comes from its ChatLog's chat room ID, so a
 * ChatLog must be set for it to answer.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.MessageType;

public final class LocoMessageInfo extends NetChatInfo
{
    private ChatLog chatLog;

    protected LocoMessageInfo()
    {
        super(null);
    }

    @Override
    public MessageType getMessageType()
    {
        return MessageType.LOCO_MSG;
    }

    @Override
    public long getSosId()
    {
        return this.chatLog.getChatRoomId();
    }

    @Override
    public final ChatLog getChatLog()
    {
        return this.chatLog;
    }
}
