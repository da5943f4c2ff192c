package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;
import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;
import com.callenor.sos.manager.AuthenticationStatus;

public class AuthToPhoneClickListener implements View.OnClickListener {
	
	final VerificationAuthFragment	fragment;

	public AuthToPhoneClickListener(VerificationAuthFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
    	// The status is reset to NothingDone before the swap, so the stored status matches the
    	// phone step shown next.
    	VerificationAuthFragment.getLocalUser(fragment).setAuthenticationStatus(AuthenticationStatus.NothingDone);
        fragment.activity.replaceFragment(new VerificationPhoneFragment());
    }
}
