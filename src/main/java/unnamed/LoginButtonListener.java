/*
 * Click listener of the log-in button that hides the soft keyboard for the clicked view and then
 * starts the login.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.authenticator.LoginActivity;

/**
 * Hides the keyboard and logs in with the typed account and password.
 */
public class LoginButtonListener implements View.OnClickListener {
	final LoginActivity activity;

	public LoginButtonListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden first, so it is gone before the login starts.
		activity.hideSoftInput(v);
		LoginActivity.login(activity);
	}
}
