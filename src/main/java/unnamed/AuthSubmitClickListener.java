package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;

public class AuthSubmitClickListener implements View.OnClickListener {
	
	final VerificationAuthFragment	fragment;

	public AuthSubmitClickListener(VerificationAuthFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		// The soft keyboard is hidden first, so it is out of the way while the submit runs.
		fragment.activity.hideSoftInput(v);
        VerificationAuthFragment.submitCode(fragment);
    }
}
