/*
 * Runs on the IO task queue after a successful auth. It applies the returned config and checks for
 * a popup notice, posts a notification when the local user's verified-account flag is set, and
 * asks for a sync when the response reports no device info.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.NotificationCenter;

class AuthTask implements Runnable {

	final AuthSuccessJob owner;
	private final ConnectionInfo info;

	AuthTask(AuthSuccessJob authSuccessJob, ConnectionInfo connectionInfo) {
		owner = authSuccessJob;
		info = connectionInfo;
	}

	@Override
	public void run() {
		try {
			AuthManager.applyConfig(info, false);
			AuthManager.checkPopupNotice(owner.manager, info);
			if (LocalUser.getSharedInstance().isKakaoAccountVerified())
				NotificationCenter.getInstance().notify(AuthManager.NOTIFICATION_KAKAO_ACCOUNT_STATUS_EXPIRED);
			// A missing hasDeviceInfo key defaults to true, so only an explicit false triggers the
			// sync.
			if (!info.getBoolean(Actions.hasDeviceInfo, true)) {
				AuthManager.requestSyncIfLoggedIn();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

}
