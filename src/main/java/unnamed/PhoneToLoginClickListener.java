package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.FirstLoginActivity;
import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;

public class PhoneToLoginClickListener implements View.OnClickListener {
	
	final VerificationPhoneFragment	fragment;

	public PhoneToLoginClickListener(VerificationPhoneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		fragment.activity.hideSoftInput(v);
		
		Intent intent = new Intent(fragment.activity, FirstLoginActivity.class);
    	// CLEAR_TOP with SINGLE_TOP reuses an existing FirstLoginActivity in the task and clears
    	// the activities above it, instead of stacking a new one.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.activity.startActivity(intent);
		fragment.activity.finish();
		// Passing 0 for both animations makes the switch happen without a transition animation.
		fragment.activity.overridePendingTransition(0, 0);
    }
}
