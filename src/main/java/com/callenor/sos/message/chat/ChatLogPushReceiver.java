/*
 * Push-delivered chat message that carries a full ChatLog, parsed from the top-level payload with
 * the push source passed along as its type. It also keeps the assigned message count and the hint
 * flag from the payload, and rejects any payload that yields no ChatLog.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataException;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogFactory;
import com.callenor.sos.manager.MessageType;
import com.callenor.sos.net.PacketType;

public final class ChatLogPushReceiver extends PushMessageReceiver
{
    private int assignedCount = 0;

    private ChatLog chatLog = null;

    private boolean hint;

    protected ChatLogPushReceiver(
        final ConnectionInfo src, final MessageType messageType)
        throws DataException
    {
        super(src, messageType);
        this.assignedCount = src.getIntValue(Actions.assignedMessageCount);
        // The superclass constructor throws for any source other than GCM or AOM, so by this point
        // the push type is always "AOM" or "GCM".
        String pushType =
            (messageType == MessageType.AOM || messageType == MessageType.GCM) ?
                messageType.name() : null;
        this.chatLog = ChatLogFactory.fromConnectionInfo(
            src, PacketType.MESSAGE.getCode(), pushType);
        if (this.chatLog == null)
        {
            throw new DataException("chatlog is null");
        }
        // isHint returns this payload value, unlike ChatLogInfo, whose isHint always returns
        // false.
        this.hint = src.getBooleanValue(Actions.isHint);
    }

    @Override
    public final boolean isHint()
    {
        return this.hint;
    }

    @Override
    public final ChatLog getChatLog()
    {
        return this.chatLog;
    }
}
