/*
 * Connection callback that, on handleConnection, stores the chat id and a ChatRoomEntry built by
 * ChatRoomEntry.create from the meta sub-info of the received ConnectionInfo.
 */
package com.callenor.sos.data.friend;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.db.model.chatroom.ChatRoomEntry;

public final class ChatMetaHolder implements ConnectionCallback {

	private long chatId;

	private ChatRoomEntry meta;

	@Override
	public final void handleConnection(ConnectionInfo info) {

		chatId = info.getLongValue(Actions.chatId);

		meta = ChatRoomEntry.create(info.getSubInfo(Actions.meta));
	}
}
