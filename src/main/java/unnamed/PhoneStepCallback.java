package unnamed;

import com.callenor.sos.activity.BaseFragment;
import com.callenor.sos.activity.FragmentRunnable;
import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;

/**
 * Task bound to a base fragment; when executed it prefills the phone fields.
 */
public class PhoneStepCallback extends FragmentRunnable {
	
	final VerificationPhoneFragment	fragment;

	public PhoneStepCallback(VerificationPhoneFragment fragment, BaseFragment baseFragment) {
		super(baseFragment);
	    this.fragment = fragment;
	}
	
	@Override
	public void onFragmentReady() {
		VerificationPhoneFragment.prefillPhone(fragment);
	}
}
