package unnamed;

import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;

public class PhoneFocusRunnable implements Runnable {

	final VerificationPhoneFragment	fragment;

	public PhoneFocusRunnable(VerificationPhoneFragment fragment) {
		this.fragment = fragment;
	}

    public void run() {
        // The country name view is made focusable and focused first. Focus then moves to the phone
        // input, and the keyboard is shown for that input last.
        VerificationPhoneFragment.getCountryNameView(fragment).requestFocusFromTouch();
        VerificationPhoneFragment.getCountryNameView(fragment).setFocusable(true);
        VerificationPhoneFragment.getCountryNameView(fragment).requestFocus();
        VerificationPhoneFragment.getPhoneInput(fragment).requestFocus();
        fragment.activity.showSoftInput(VerificationPhoneFragment.getPhoneInput(fragment));
    }
}
