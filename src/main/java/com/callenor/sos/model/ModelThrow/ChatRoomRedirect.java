/*
 * Builds an Intent that opens a chat room, taking the room id from a client-token parameter. The
 * message and app parameters are parsed by the meta-info handling it inherits.
 */
package com.callenor.sos.model.ModelThrow;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.ChatLinkUtils;

public final class ChatRoomRedirect extends MetaInfoRedirect {

	private long chatRoomId;

	public ChatRoomRedirect(QueryParams params) throws RedirectThrow {
		super(params);

		String clientToken = params.getParameter(Actions.clientToken);

		// Without a clientToken, chatRoomId stays 0 and createIntent passes 0 along. A token that
		// is present must decode to a positive id, or the constructor throws.
		if (clientToken != null) {
			this.chatRoomId = ChatLinkUtils.parseToken(clientToken);
			if (this.chatRoomId <= 0)
				throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "chatRoomId");

            Logger.d(LogTag.CHAT_PLUS, "chatRoomId:"+chatRoomId);
		}
	}

	@Override
	public final Intent createIntent(Context context, Intent original) {
        return IntentManager.buildChatRoomIntent(context, chatRoomId, null, original);
	}
}
