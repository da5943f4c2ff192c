/*
 * Network chat info of type LOCO_MSG whose getSosId returns its own logId field instead of the
 * base sosId read from the packet.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.MessageType;

public final class LocoLogInfo extends NetChatInfo
{
    private long logId;

    private ChatLog chatLog;

    protected LocoLogInfo()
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
        return this.logId;
    }

    @Override
    public final ChatLog getChatLog()
    {
        return this.chatLog;
    }
}
