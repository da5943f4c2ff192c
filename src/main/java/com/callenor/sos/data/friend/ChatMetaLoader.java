/*
 * Connection callback that, on handleConnection, stores the chat id and the ConnectionProvider
 * read under the metas key; the declared CommonReadableException and ConnectionInfoException are
 * not handled here and pass straight out to the caller.
 */
package com.callenor.sos.data.friend;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.ConnectionInfoException;

public final class ChatMetaLoader implements ConnectionCallback {

	private long chatId;

	private ConnectionProvider metas;

	@Override
	public final void handleConnection(ConnectionInfo info) throws CommonReadableException, ConnectionInfoException {

		this.chatId = info.getLongValue(Actions.chatId);

		this.metas = info.getReadable(Actions.metas);
	}
}
