/*
 * Response handler of the resend request. For request type 0 it stores the reply's auth_key on the
 * local user and shows a success toast; other types are ignored, and every call returns true.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.util.NotificationController;

/**
 * A new SMS code was sent: the new auth key replaces the old one and the user is told.
 */
public class ResendHandler extends HttpJobExecutor {
	private final VerificationAuthFragment fragment;

	public ResendHandler(HttpReqData reqData, VerificationAuthFragment fragment) {
		super(reqData);
		this.fragment = fragment;
	}

	@Override
	public final boolean onResponse(int requestType, ConnectionCallback data) {
		ConnectionInfo info = (ConnectionInfo) data;
		if (requestType == 0) {
			// A reply without auth_key stores an empty string, which replaces any earlier key.
			VerificationAuthFragment.getLocalUser(fragment).setAuthKey(info.getStringOrDefault("auth_key", ""));
			NotificationController.showToastShortMsg(R.string.message_for_success_resend_auth_sms);
		}
		return true;
	}
}
