package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.TermsServiceActivity;
import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;

public class TermsClickListener implements View.OnClickListener {
	
	final VerificationPhoneFragment fragment;

	public TermsClickListener(VerificationPhoneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(VerificationPhoneFragment.getFragmentActivity(fragment), TermsServiceActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing TermsServiceActivity forward instead of
		// stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivity(intent);
	}
}
