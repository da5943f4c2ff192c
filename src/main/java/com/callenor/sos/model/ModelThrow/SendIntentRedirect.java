/*
 * Builds a share (ACTION_SEND) Intent from a mime type and object data, then wraps it in a
 * chat-room Intent for the room decoded from the client token. Text mime types put the data in
 * EXTRA_TEXT. Other types parse it as a Uri for EXTRA_STREAM, unless the Uri points into this
 * app's own content provider or data directory. App name, msg and url are handled by the inherited
 * simple-message parsing.
 */
package com.callenor.sos.model.ModelThrow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.message.MessageType2;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.ChatLinkUtils;

import java.io.File;
import java.io.IOException;

public final class SendIntentRedirect extends SimpleMessageRedirect {

	private long chatRoomId;
	private String mimeType;
	private String objData;

	public SendIntentRedirect(QueryParams params) throws RedirectThrow {
		super(params);

		String clientToken = params.getParameter(Actions.clientToken);
		String mimeType = params.getParameter(Actions.mimeType);
		String objData = params.getParameter(Actions.objData);

		// An absent token leaves chatRoomId at 0. A token that is present must decode to a
		// positive id.
		if (clientToken != null) {
			this.chatRoomId = ChatLinkUtils.parseToken(clientToken);

			if (this.chatRoomId <= 0)
				throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "chatRoomId");
		}

		this.mimeType = mimeType;
		this.objData = objData;
	}

	@Override
	public final Intent createIntent(Context context, Intent original) {
		Intent target = new Intent();
		target.setAction(Intent.ACTION_SEND);
		target.setDataAndType(Uri.parse(""), mimeType);

		if (MessageType2.fromMimeType(mimeType) == MessageType2.Text)
			target.putExtra(Intent.EXTRA_TEXT, objData);
		else if (objData != null) {
			Uri stream = Uri.parse(objData);
			// A private Uri is dropped, not rejected: the share still goes out, only without the
			// stream extra.
			if (!isAppPrivateUri(context, stream))
				target.putExtra(Intent.EXTRA_STREAM, stream);
		}

        return IntentManager.buildChatRoomIntent(context, chatRoomId, null, target);
	}

	/**
	 * A content Uri counts as private when its authority resolves to a provider in this package. A
	 * file or scheme-less Uri counts as private when its canonical path is the data directory or
	 * lies inside it. Any other scheme, or a missing authority or path, counts as not private.
	 */
	private static boolean isAppPrivateUri(Context context, Uri uri) {
		String scheme = uri.getScheme();
		if ("content".equalsIgnoreCase(scheme)) {
			String authority = uri.getAuthority();
			if (authority == null) return false;
			ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
			return info != null && context.getPackageName().equals(info.packageName);
		}
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			String path = uri.getPath();
			if (path == null) return false;
			try {
				// Canonical paths resolve ".." segments, so "dataDir/sub/../x" is judged by where
				// it really points. Appending the separator stops a sibling such as "dataDir2"
				// from matching as a prefix.
				String filePath = new File(path).getCanonicalPath();
				String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
				return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
			} catch (IOException e) {
				// A path that cannot be made canonical is treated as private, so the Uri is left
				// out of the Intent.
				return true;
			}
		}
		return false;
	}

}
