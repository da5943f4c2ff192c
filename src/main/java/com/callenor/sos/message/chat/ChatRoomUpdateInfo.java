/*
 * Handles a member-left packet: it removes the member from the cached chat room, saves the room,
 * posts redraw and list-refresh notifications, and then builds a DELETE_MEMBER ChatLog from the
 * request. The room is changed and saved before the ChatLog check, so a packet that yields no log
 * still updates the room before DataException is thrown. getSosId reports the room ID from that
 * ChatLog rather than the base sosId field.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.activity.chat.controllers.ChatRoomManager;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataException;
import com.callenor.sos.data.request.ChatRoomRequest;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.MessageType;
import com.callenor.sos.net.PacketType;
import com.callenor.sos.net.PacketInfo;
import com.callenor.sos.net.chat.ChatLogMemberInfo;
import com.callenor.sos.util.NotificationCenter;

import lombok.SneakyThrows;

/**
 * チャットルームからメンバーが抜けたときに利用します。
 */
public final class ChatRoomUpdateInfo extends NetChatInfo
{
    /**
     * True only when the member's room was found and it is a multi-chat room.
     */
    private boolean chatRoomChanged = false;

    private ChatRoomRequest request = null;

    private ChatLog chatLog;

    /**
     * @throws DataException when the packet carries no chat log
     */
    public ChatRoomUpdateInfo(final PacketInfo src) throws DataException
    {
        super(src);

        final ConnectionInfo info = src.getConnectionInfo();
        // The request is parsed first because the ChatLog at the end of the constructor is built
        // from it, whether or not the room is found.
        this.request = new ChatRoomRequest(info);

        final ChatLogMemberInfo member = new ChatLogMemberInfo(info);
        final ChatRoom chatRoom =
            ChatRoomListManager.getInstance().findRoom(member.getChatId());
        // When the room is not cached, no member is removed and no notification is posted, but the
        // ChatLog is still built.
        if (chatRoom != null)
        {
            // The result of removeMember is saved at once, so the removal is stored before any
            // listener is told to redraw.
            chatRoom.removeMember(member).save();
            this.chatRoomChanged = chatRoom.isMultiChat();

            NotificationCenter.getInstance().postNotification(
                ChatRoomManager.notification_redraw_chatroom_title,
                chatRoom.getId());
            // チャットルームリストの再読み込み
            NotificationCenter.getInstance()
                .notifyShortly(ChatRoomListManager.NOTIFICATION_CHATROOM_LIST_UPDATED);

            // お気に入りのチャットルームの場合は友だちリストも更新
            if (chatRoom.isFavorite())
            {
                NotificationCenter.getInstance().notifyShortly(
                    FriendManager.NOTIFICATION_FRIENDS_UPDATED);
            }
        }
        this.chatLog =
            this.request.toChatLog(PacketType.DELETE_MEMBER.getCode());
        if (this.chatLog == null)
        {
            throw new DataException("chatlog is null");
        }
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
