/*
 * Counterpart of the log-in button on the first screen; the sign-up screen class comes from
 * AbstractAuthenticatorActivity at click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.AbstractAuthenticatorActivity;
import com.callenor.sos.activity.authenticator.FirstLoginActivity;

/**
 * Starts the sign-up by phone number.
 */
public class FirstLoginRegisterListener implements View.OnClickListener {
	final FirstLoginActivity activity;

	public FirstLoginRegisterListener(FirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AbstractAuthenticatorActivity.getAuthenticatorActivityClass());
		// Same flags as the log-in button, so an existing sign-up screen in the task is brought
		// forward rather than stacked again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
