package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;

/**
 * Asks the fragment to send the SMS again.
 */
public class AuthResendClickListener implements View.OnClickListener {
	
	final VerificationAuthFragment	fragment;

	public AuthResendClickListener(VerificationAuthFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		VerificationAuthFragment.resendSms(fragment);
    }
}
