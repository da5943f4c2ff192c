/*
 * Chat info built from a network packet whose chatLog sub-record is parsed by ChatLogFactory as a
 * MESSAGE packet with no push type. Construction throws DataException when no ChatLog results, so
 * getChatLog returns non-null for any instance that was built.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataException;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogFactory;
import com.callenor.sos.manager.MessageType;
import com.callenor.sos.net.PacketType;
import com.callenor.sos.net.PacketInfo;

public final class ChatLogInfo extends NetChatInfo
{
    private ChatLog chatLog = null;

    public ChatLogInfo(final PacketInfo src)
        throws DataException
    {
        super(src);
        // The ChatLog is read from the chatLog sub-record, not from the top-level fields that the
        // base constructor read.
        this.chatLog = ChatLogFactory.fromConnectionInfo(
            src.getConnectionInfo().getSubInfo(Actions.chatLog),
            PacketType.MESSAGE.getCode(), null);
        if (this.chatLog == null)
        {
            throw new DataException("chatlog is null");
        }
    }

    @Override
    public final boolean isHint()
    {
        return false;
    }

    @Override
    public MessageType getMessageType()
    {
        return MessageType.LOCO_MSG;
    }

    @Override
    public final ChatLog getChatLog()
    {
        return this.chatLog;
    }
}
