/*
 * Base for received chat message data; the constructor copies the optional push-alert, author
 * nickname and sosId values from a ConnectionInfo, and subclasses supply the ChatLog and
 * MessageType. getMessage, getChatMessageType and getSenderName all work from getChatLog(), so
 * their results depend on what the subclass returns. Push and sender lookups fall back to
 * ChatRoomListManager and FriendManager when the packet lacks the value.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.Labeled;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.MessageType;

/**
 * 受信したチャットメッセージ情報の基底クラス。
 */
public abstract class BaseChatInfo
{
    /**
     * Null means the packet had no pushAlert key, which makes isPushEnabled consult the chat room
     * instead.
     */
    private Boolean pushAlert = null;

    private String authorNickname = null;

    /**
     * Stays 0 when the packet has no "sosId" key; ChatRoomUpdateInfo, LocoLogInfo and
     * LocoMessageInfo override getSosId and answer from other data.
     */
    private long sosId = 0;

    public BaseChatInfo(final ConnectionInfo src)
    {
        if (src.containsKey(Actions.pushAlert))
        {
            this.pushAlert = src.getBooleanValue(Actions.pushAlert);
        }

        if (src.containsKey(Actions.authorNickname))
        {
            this.authorNickname = src.getString(Actions.authorNickname);
        }

        if (src.containsKey("sosId"))
        {
            this.sosId = src.getLongValue("sosId");
        }
    }

    public abstract MessageType getMessageType();

    public long getSosId()
    {
        return this.sosId;
    }

    public String getTitle()
    {
        return "";
    }

    public String getUrl()
    {
        return null;
    }

    public String getImageUrl()
    {
        return null;
    }

    public String getMessage()
    {
        final ChatLog chatLog = this.getChatLog();
        final String result = chatLog.getMessage();
        // A Labeled log supplies its label in place of the raw message text, so the message read
        // on the previous line is returned only for logs that are not Labeled.
        if (chatLog instanceof Labeled)
        {
            return ((Labeled)chatLog).getLabel();
        }
        else
        {
            return result;
        }
    }

    public boolean isHint()
    {
        return false;
    }

    /**
     * {@link ChatLog}を取得する。
     *
     * @return {@link ChatLog}
     */
    public abstract ChatLog getChatLog();

    public boolean isPushEnabled()
    {
        final boolean result;
        // Precedence is the packet's explicit pushAlert, then the setting of the room found by
        // sosId, then true when no room is cached, so an unknown room defaults to alerting.
        if (this.pushAlert != null)
        {
            result = this.pushAlert;
        }
        else
        {
            final ChatRoom chatRoom = ChatRoomListManager.getInstance()
                .findRoom(this.getSosId());
            if (chatRoom != null)
            {
                result = chatRoom.isPushAlert();
            }
            else
            {
                result = true;
            }
        }
        return result;
    }

    public ChatMessageType getChatMessageType()
    {
        // Returns null when the subclass has no ChatLog, instead of dereferencing it.
        return (this.getChatLog() != null) ?
            this.getChatLog().getMessageType() : null;
    }

    /**
     * 発信者の現在の名前を取得する。
     *
     * @return 発信者の現在の名前。
     */
    public final String getSenderName()
    {
        final String result;

        final long chatId = this.getChatLog().getUserId();
        Friend friend =
            FriendManager.getInstance().getFriend(chatId);
        // getFriend is tried first and findFriend only on a miss; if neither finds the user, the
        // nickname sent with the packet is used, which is null when the packet had none.
        if (friend == null)
        {
            friend = FriendManager.getInstance().findFriend(chatId);
        }

        if (friend != null)
        {
            result = friend.getName();
        }
        else
        {
            result = this.authorNickname;
        }

        return result;
    }
}
