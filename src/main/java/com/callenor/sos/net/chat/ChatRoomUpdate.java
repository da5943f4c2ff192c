/*
 * Fills a chat room summary from one server response passed to handleConnection. Scalar fields are
 * read directly. Meta, the last chat log and the display member list are read only when their keys
 * are present; otherwise they stay null, or keep earlier values if the object is reused. Each
 * display member is registered through FriendManager and its id collected in received order. The
 * collected ids become a ChatRoomMembers object built with the active member count.
 */
package com.callenor.sos.net.chat;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogFactory;
import com.callenor.sos.db.model.chatroom.ChatRoomExtras;
import com.callenor.sos.db.model.chatroom.ChatRoomFactory;
import com.callenor.sos.db.model.chatroom.ChatRoomMembers;
import com.callenor.sos.db.model.chatroom.ChatRoomType;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.net.PacketType;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatRoomUpdate implements ConnectionCallback, ChatRoomSource {
    private int newMessageCount;
    private long chatId;
    private ChatRoomType chatRoomType;
    private ChatRoomExtras meta;
    private int activeMembersCount;
    private boolean pushAlert;
    private ChatLog lastChatLog;
    private ChatRoomMembers chatRoom;

    @Override
    public final void handleConnection(final ConnectionInfo connectionInfo) throws CommonReadableException, ConnectionInfoException {
        this.chatId = connectionInfo.getLongValue(Actions.chatId);
        this.chatRoomType = ChatRoomType.fromLabel(connectionInfo.getString(Actions.type));
        this.activeMembersCount = connectionInfo.getIntValue(Actions.activeMembersCount);
        this.newMessageCount = connectionInfo.getIntValue(Actions.newMessageCount);
        this.pushAlert = connectionInfo.getBooleanValue(Actions.pushAlert);
        if (connectionInfo.containsKey(Actions.meta)) {
            this.meta = new ChatRoomExtras(connectionInfo.getString(Actions.meta));
        }
        if (connectionInfo.containsKey(Actions.lastChatLog)) {
            // The last log is built with the CHAT_INFO packet code as its source code.
            this.lastChatLog = ChatLogFactory.fromConnectionInfo(connectionInfo.getSubInfo(Actions.lastChatLog),PacketType.CHAT_INFO.getCode(), null);
        }
        if (connectionInfo.containsKey(Actions.displayMembers)) {
            final ConnectionProvider provider = connectionInfo.getReadable(Actions.displayMembers);
            // LinkedHashMap keeps members in the order the server listed them. A repeated id keeps
            // its first position, and every value is the placeholder 0.
            final Map<Long, Long> members = new LinkedHashMap<Long, Long>();
            for (int i = 0; i < provider.getCount(); ++i) {
                try {
                    final ConnectionInfo member = provider.getConnectionInfo(i);
                    FriendManager.getInstance();
                    members.put(FriendManager.addOrUpdateFriend(this.chatId, member, USER_TYPE.Hint).getId(), 0L);
                }
                catch (Exception exception) {
                    Logger.e(exception);
                }
            }
            // Built even when every member failed, in which case the map is empty.
            this.chatRoom = ChatRoomFactory.createFromMap(this.chatId, members, null, this.activeMembersCount);
        }
    }
}
