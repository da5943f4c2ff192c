package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;

/**
 * Keeps the two boxes exclusive and the static flag in step with the male box.
 */
public class RegisterMaleClickListener implements View.OnClickListener {
	
	final VerificationRegisterFragment	fragment;

	public RegisterMaleClickListener(VerificationRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// The flag is true when male is checked, and the female box is cleared.
		if(VerificationRegisterFragment.getMaleBox(fragment).isChecked()) {
			VerificationRegisterFragment.registerFlag = true;
			VerificationRegisterFragment.getFemaleBox(fragment).setChecked(false);
		}
		else {
			VerificationRegisterFragment.registerFlag = true;
			// Unchecking the male box re-checks it.
			VerificationRegisterFragment.getMaleBox(fragment).setChecked(true);
		}
	}
}
