/*
 * Handles the profile update response. On status 0 it copies the nickname, status message, address
 * and sex from the response into the local user and its preferences, then signals the optional
 * handler with 0. Other statuses change nothing, and the response counts as handled in every case.
 */
package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.LocalUser;

public class ProfileUpdateJob2 extends HttpJobExecutor {
	final AuthManager manager;
	private final HttpHandler handler;

	public ProfileUpdateJob2(AuthManager authManager, HttpReqData reqData, HttpHandler httpHandler) {
		super(reqData);
		manager = authManager;
		handler = httpHandler;
	}

	@Override
	public final boolean onResponse(int status, ConnectionCallback callback) {
		ConnectionInfo connectionInfo = (ConnectionInfo) callback;

		switch (status) {
		case 0:
			LocalUser.getSharedInstance().setNickName(connectionInfo.getString("nickName"));
			// Missing optional fields are stored as empty strings, while nickName is read without
			// a default.
			LocalUser.getSharedInstance().setStatusMessage(connectionInfo.getStringOrDefault("statusMessage", ""));

			LocalUser.getSharedInstance().getPreferences().setString("SOS_Region", connectionInfo.getStringOrDefault("address", ""));
			LocalUser.getSharedInstance().getPreferences().setString("SOS_sex", connectionInfo.getStringOrDefault("sex", ""));

			if (handler != null)
				handler.send(0);
			break;
		}

		return true;
	}

}
