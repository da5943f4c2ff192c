/*
 * Handles a parsed login-related response by storing it as the popup notice. The login type
 * becomes the notice id, the whole response text is cached, the notice is marked unshown, and
 * observers are notified before the base handling runs.
 */
package unnamed;

import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.Cache;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.NotificationCenter;

import org.json.JSONException;

public final class LoginJob extends HttpJobExecutor<ConnectionInfo> {
	final AuthManager manager;
	final LocalUser user;
	final int loginType;

    public LoginJob(AuthManager manager, HttpReqData reqData, LocalUser user, int loginType) {
        super(reqData);
        this.manager = manager;
        this.user = user;
        this.loginType = loginType;
    }

	@Override
    public final boolean onParsed(final ConnectionCallback p) throws CommonReadableException,
            ConnectionInfoException, JSONException {
        ConnectionInfo cb = (ConnectionInfo) p;

        this.user.setPopupNoticeId(this.loginType);

        // The cache is filled before the notification below, so observers that react to it can
        // already read the new text.
        Cache.getInstance().setPopupNotice(cb.toString());
        this.user.setPopupNoticeShown(false);
        NotificationCenter.getInstance().notify(AuthManager.NOTIFICATION_POPUP_NOTICE);

		return super.onParsed(cb);
	}

}
