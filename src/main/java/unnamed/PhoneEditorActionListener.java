package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.callenor.sos.activity.authenticator.VerificationPhoneFragment;

public class PhoneEditorActionListener implements TextView.OnEditorActionListener {
	
	final VerificationPhoneFragment	fragment;

	public PhoneEditorActionListener(VerificationPhoneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for plain IME actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
        {
            VerificationPhoneFragment.submitPhone(fragment);
            // Returning true marks the action as consumed.
            return true;
        }

        return false;
    }
}
