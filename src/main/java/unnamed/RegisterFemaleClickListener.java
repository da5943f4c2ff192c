package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;

/**
 * Mirror of the male listener: the flag is false when female is checked.
 */
public class RegisterFemaleClickListener implements View.OnClickListener {
	
	final VerificationRegisterFragment fragment;

	public RegisterFemaleClickListener(VerificationRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if(VerificationRegisterFragment.getFemaleBox(fragment).isChecked()) {
			VerificationRegisterFragment.registerFlag = false;
			VerificationRegisterFragment.getMaleBox(fragment).setChecked(false);
		}
		else {
			VerificationRegisterFragment.registerFlag = false;
			// Unchecking the female box re-checks it.
			VerificationRegisterFragment.getFemaleBox(fragment).setChecked(true);
		}
	}
}
