package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.callenor.sos.activity.authenticator.VerificationAuthFragment;

public class AuthEditorActionListener implements TextView.OnEditorActionListener {
	
	final VerificationAuthFragment	fragment;

	public AuthEditorActionListener(VerificationAuthFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for plain IME actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
        {
            VerificationAuthFragment.submitCode(fragment);
            // Returning true marks the action as consumed.
            return true;
        }

        return false;
    }
}
