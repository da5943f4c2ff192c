package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;

public class PhoneSubmitClickListener implements View.OnClickListener {
	
	final VerificationPhoneFragment	fragment;

	public PhoneSubmitClickListener(VerificationPhoneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		// The soft keyboard is hidden first, so it is out of the way while the phone submit runs.
		fragment.activity.hideSoftInput(v);
        VerificationPhoneFragment.submitPhone(fragment);
    }
}
