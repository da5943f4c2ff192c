package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;

public class RegisterSubmitClickListener implements View.OnClickListener {
	
	final VerificationRegisterFragment fragment;

	public RegisterSubmitClickListener(VerificationRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		// The soft keyboard is hidden first, so it is out of the way while the registration is
		// submitted.
		fragment.activity.hideSoftInput(v);
        VerificationRegisterFragment.submitRegister(fragment);
    }
}
