package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;
import com.callenor.sos.manager.AuthenticationStatus;

public class RegisterToAuthClickListener implements View.OnClickListener {
	
	final VerificationRegisterFragment fragment;

	public RegisterToAuthClickListener(VerificationRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// resumed is cleared and the status is set to PhoneNumberDone before the swap, so the
		// code-entry fragment starts with the phone step recorded as done.
		fragment.resumed = false;
        VerificationRegisterFragment.getLocalUser(fragment).setAuthenticationStatus(AuthenticationStatus.PhoneNumberDone);
        fragment.activity.replaceFragment(new VerificationAuthFragment());
	}
}
