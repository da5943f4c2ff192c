/*
 * Click listener that starts the activity class returned by
 * AbstractAuthenticatorActivity.getAuthenticatorActivityClass, with the boolean extra is_forget
 * set to true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.AbstractAuthenticatorActivity;
import com.callenor.sos.activity.authenticator.LoginActivity;

/**
 * "Forgot": the account is found again by verifying the phone number (the code comes by SMS).
 */
public class LoginTextClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public LoginTextClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AbstractAuthenticatorActivity.getAuthenticatorActivityClass());
		intent.putExtra("is_forget", true);
		// The log-in screen is not finished, so it stays below the new one.
		activity.startActivity(intent);
	}
}
