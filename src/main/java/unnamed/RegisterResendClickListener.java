package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;

/**
 * The resend button runs the account check again.
 */
public class RegisterResendClickListener implements View.OnClickListener {
	
	final VerificationRegisterFragment fragment;

	public RegisterResendClickListener(VerificationRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		VerificationRegisterFragment.checkAccount(fragment);
	}
}
