/*
 * Response handler of the log-in request. For request type 0 it resets the local user and fills it
 * from the reply, marks authentication complete, then opens the main screen, wakes the connection
 * and closes the log-in screen. Any other type shows the log-in failure toast.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.authenticator.LoginActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.util.NotificationController;

/**
 * Handles the log-in reply; on request type 0 the account's session is stored, as after a sign-up,
 * and the main screen opens.
 */
public class LoginHttpHandler extends HttpJobExecutor {
	private final LoginActivity activity;
	private final String account;

	public LoginHttpHandler(HttpReqData reqData, LoginActivity activity, String account) {
		super(reqData);
		this.activity = activity;
		this.account = account;
	}

	@Override
	public final boolean onResponse(int requestType, ConnectionCallback data) {
		ConnectionInfo info = (ConnectionInfo) data;
		switch (requestType) {
		case 0:
			// A reply without accountId gives 0, which is then used as both the account id and the
			// user id.
			long accountId = info.getLong("accountId", 0L);
			LocalUser user = LoginActivity.getLocalUser(activity);
			// Clearing first keeps fields from a previous account from staying next to the new
			// session.
			user.clearAll();
			user.setAccountId(accountId);
			user.setUserId(accountId);
			user.setSessionId(info.getString("session_id"));
			// If the reply has no nickName, the typed account name is used.
			user.setNickName(info.getStringOrDefault("nickName", account));
			// A missing country code or phone number is stored as an empty string, not null.
			user.setCountryCode(info.getStringOrDefault("country_code", ""));
			user.setPhoneNumber(info.getStringOrDefault("phone_number", ""));
			user.setAuthenticationStatus(AuthenticationStatus.AllDone);
			user.resetPreferences();

			// The main screen opens before the connection wakes and before this screen finishes.
			ActivityController.redirectMainActivity(activity);
			LocoHelper.getInstance().wakeUp("Login...", true);
			activity.finish();
			break;
		default:
			NotificationController.showToastShortMsg(R.string.login_fail);
			break;
		}
		// Every request type, success or failure, returns true.
		return true;
	}
}
