/*
 * Editor action listener that logs in the same way as the button and consumes the action; any
 * other action returns false, so the editor handles it as usual.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.callenor.sos.activity.authenticator.LoginActivity;

/**
 * Logs in on the password field's IME Done action or a hardware Enter key.
 */
public class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;

	public LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for IME-only actions, so it is null-checked before its key code is
		// read; the Done action alone is enough to log in.
		if (actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			activity.hideSoftInput(v);
			LoginActivity.login(activity);
			return true;
		}
		return false;
	}
}
