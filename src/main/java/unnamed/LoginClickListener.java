/*
 * Login button handler that reads the email and password fields, stores their encoded form on the
 * activity as the pending login, and then starts the login.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.callenor.sdk.CapriLoggedOutActivity;

public final class LoginClickListener implements android.view.View.OnClickListener {
	final CapriLoggedOutActivity activity;
	final EditText emailField;
	final EditText passwordField;

	public LoginClickListener(CapriLoggedOutActivity paramCapriLoggedOutActivity, EditText paramEditText1, EditText createLocalEmail) {
		this.activity = paramCapriLoggedOutActivity;
		this.emailField = paramEditText1;
		this.passwordField = createLocalEmail;
	}

	@Override
	public final void onClick(View v) {
		String emailText = this.emailField.getText().toString();
		String passwordText = this.passwordField.getText().toString();
		// pendingLogin is set before startLogin runs; both texts are used as typed, with no
		// trimming or checks here.
		this.activity.pendingLogin = CapriLoggedOutActivity.encodeCredentials(emailText, passwordText);
		this.activity.startLogin();
	}
}
