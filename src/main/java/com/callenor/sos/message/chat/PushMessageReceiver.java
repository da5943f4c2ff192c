/*
 * Base for chat messages delivered by push, which accepts only GCM or AOM as the source. The
 * static create reads the payload's type code and returns a PushMessageInfo for codes at or above
 * PushMessage, otherwise a ChatLogPushReceiver. Each instance also records the recipient, falling
 * back to the local user's getPch() value, and an optional sound that defaults to null.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataException;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.MessageType;

/**
 * プッシュ通知経由でメッセージを受信した際に生成。
 */
public abstract class PushMessageReceiver extends BaseChatInfo
{
    private long recipientId = 0;

    /**
     * プッシュ通知の発行元。
     */
    private MessageType messageType = null;

    /**
     * 鳴らす予定の音源。
     */
    private String sound;

    protected PushMessageReceiver(
        final ConnectionInfo src, final MessageType messageType)
        throws DataException
    {
        super(src);
        this.recipientId = src
            .getLong(Actions.recipientId, LocalUser.getSharedInstance().getPch());
        this.sound = src.getStringOrDefault(Actions.sound, null);
        this.messageType = messageType;
        // The source is checked only after the base constructor and the field reads above, so a
        // payload from an unknown source is still parsed before DataException is thrown.
        if (messageType == MessageType.GCM || messageType == MessageType.AOM)
        {
            //ok
        }
        else
        {
            throw new DataException("unknown pushType");
        }
    }

    public static PushMessageReceiver create(
        final ConnectionInfo src, final MessageType messageType)
        throws DataException
    {

        final int value = src.getIntValue(Actions.type);
        final ChatMessageType messageType2 = ChatMessageType.fromValue(value);

        // Types are split by numeric code rather than by constant, so any type whose code is at or
        // above PushMessage's becomes a text-only PushMessageInfo.
        if (messageType2.getCode() >= ChatMessageType.PushMessage.getCode())
        {
            return new PushMessageInfo(src, messageType, messageType2);
        }
        else
        {
            return new ChatLogPushReceiver(src, messageType);
        }
    }

    @Override
    public final MessageType getMessageType()
    {
        return this.messageType;
    }

}
