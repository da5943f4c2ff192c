/*
 * Builds a chat member record from a connection payload. It takes the chat id from the nested
 * chatLog entry, parses that entry's message string as JSON, and reads the user id and nickname
 * from its member object. Any failure escapes the constructor unchanged, including a missing
 * chatLog entry.
 */
package com.callenor.sos.net.chat;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataException;

import org.json.JSONObject;

public final class ChatLogMemberInfo {
	
	private long chatId;
    private long userId;
    private String nickName;
    
    public ChatLogMemberInfo(final ConnectionInfo connectionInfo) {
        try {
            // Checked first, so a payload without chatLog fails with this DataException message.
            if (!connectionInfo.containsKey(Actions.chatLog)) {
                throw new DataException("chatlog is null");
            }
            final ConnectionInfo chatLogInfo = connectionInfo.getSubInfo(Actions.chatLog);
            this.chatId = chatLogInfo.getLongValue(Actions.chatId);
            final JSONObject jsonObject = new JSONObject(chatLogInfo.getString(Actions.message));
            final JSONObject member = jsonObject.getJSONObject(Actions.member);
            this.userId = member.getLong(Actions.userId);
            this.nickName = member.getString(Actions.nickName);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    public final long getChatId() {
        return this.chatId;
    }
    
    public final long getUserId() {
        return this.userId;
    }

    // rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
