/*
 * Login form watcher that keeps the submit button enabled, in the complete colour, only while the
 * email contains an at sign and the password has at least four characters. The inherited text-size
 * behaviour still applies to the field passed to the base class.
 */
package unnamed;

import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import com.callenor.sdk.CapriLoggedOutActivity;
import com.callenor.sdk.R;

public final class ButtonStateWatcher extends TextSizeWatcher {
	final CapriLoggedOutActivity activity2;
	final EditText emailField;
	final EditText passwordField;
	final Button submitButton;

	public ButtonStateWatcher(CapriLoggedOutActivity capriLoggedOutActivity, EditText dialogView, EditText emailField, EditText passwordField,
	        Button submitButton) {
		// The byte argument only selects the base class's public constructor.
		super(capriLoggedOutActivity, dialogView, (byte) 0);
		this.activity2 = capriLoggedOutActivity;
		this.emailField = emailField;
		this.passwordField = passwordField;
		this.submitButton = submitButton;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String emailText = this.emailField.getText().toString();
		String passwordText = this.passwordField.getText().toString();
		// Example: email "a@b" with password "abc" fails with 3 characters, and one more character
		// enables the button. The email check looks only for an at sign anywhere in the text.
		boolean valid = emailText.contains("@") && (passwordText.length() >= 4);
		if (valid) {
			this.submitButton.setEnabled(true);
			submitButton.setTextColor(activity2.getResources().getColor(R.color.account_login_info_complete));
		} else {
			this.submitButton.setEnabled(false);
			submitButton.setTextColor(activity2.getResources().getColor(R.color.account_login_info_empty));
		}
	}
}
