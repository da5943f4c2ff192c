/*
 * Button listener of the first screen, starting LoginActivity over it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.FirstLoginActivity;
import com.callenor.sos.activity.authenticator.LoginActivity;

/**
 * Opens the log-in with an existing account.
 */
public class FirstLoginLoginListener implements View.OnClickListener {
	final FirstLoginActivity activity;

	public FirstLoginLoginListener(FirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LoginActivity.class);
		// CLEAR_TOP closes anything above an existing LoginActivity in the task, and SINGLE_TOP
		// lets that instance take the intent instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
