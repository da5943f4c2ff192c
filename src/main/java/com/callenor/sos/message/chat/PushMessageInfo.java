/*
 * Push notification whose type code is at or above PushMessage; it carries plain text, a title, a
 * URL and an image URL instead of a ChatLog. Each getter returns the value read at construction,
 * and getChatLog always returns null.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataException;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.MessageType;

public final class PushMessageInfo extends PushMessageReceiver
{
    private ChatMessageType messageType2;
    private String message;
    private String title;
    private String url;
    private String imgUrl;
    /**
     * Read with getBooleanValue and returned directly by isPushEnabled, so the base class's
     * chat-room fallback is never used for this type.
     */
    private boolean pushAlert2;

    protected PushMessageInfo(
        final ConnectionInfo src, final MessageType messageType,
        final ChatMessageType messageType2)
        throws DataException
    {
        super(src, messageType);
        this.messageType2 = messageType2;
        this.message = src.getString(Actions.message);
        this.pushAlert2 = src.getBooleanValue(Actions.pushAlert);
        // A missing title, url or imgUrl becomes an empty string, while the base getters give ""
        // for the title but null for both URLs.
        this.title = src.getStringOrDefault("title", "");
        this.url = src.getStringOrDefault("url", "");
        this.imgUrl = src.getStringOrDefault("imgUrl", "");
    }

    @Override
    public final String getTitle()
    {
        return this.title;
    }

    @Override
    public final String getUrl()
    {
        return this.url;
    }

    @Override
    public final String getImageUrl()
    {
        return this.imgUrl;
    }

    @Override
    public final String getMessage()
    {
        return this.message;
    }

    @Override
    public final ChatLog getChatLog()
    {
        return null;
    }

    @Override
    public final boolean isPushEnabled()
    {
        return this.pushAlert2;
    }

    @Override
    public final ChatMessageType getChatMessageType()
    {
        return this.messageType2;
    }
}
