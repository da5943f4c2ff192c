/*
 * Response handler of the passcode submission. For request type 0 it stores the entered passcode
 * on the local user, sets the status to PassCodeDone and replaces the fragment with a
 * VerificationRegisterFragment; other types change nothing. On completion, whether successful or
 * not, it releases the fragment's submit lock after the base handling.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthenticationStatus;

/**
 * Handles the code submission; on request type 0 it keeps the code and moves to the sign-up step.
 */
public class PasscodeVerifyHandler extends HttpJobExecutor {
	private final VerificationAuthFragment fragment;
	private final String passcode;

	public PasscodeVerifyHandler(HttpReqData reqData, VerificationAuthFragment fragment, String passcode) {
		super(reqData);
		this.fragment = fragment;
		this.passcode = passcode;
	}

	@Override
	public final boolean onResponse(int requestType, ConnectionCallback data) {
		if (requestType == 0) {
			// The code goes with the sign-up requests (validate_user, register_user).
			VerificationAuthFragment.getLocalUser(fragment).setPassCode(passcode);
			// The status is set before the fragment is replaced, so the sign-up step sees
			// PassCodeDone.
			VerificationAuthFragment.getLocalUser(fragment).setAuthenticationStatus(AuthenticationStatus.PassCodeDone);
			fragment.activity.replaceFragment(new VerificationRegisterFragment());
		}
		return true;
	}

	@Override
	protected final void onComplete(Message msg) {
		// Base completion runs first; the lock is released only after it, and only then can a new
		// code be submitted.
		super.onComplete(msg);
		fragment.releaseSubmitLock();
	}
}
