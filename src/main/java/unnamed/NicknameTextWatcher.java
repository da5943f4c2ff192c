/*
 * Text watcher that, after every change to the nickname, clears the fragment's agreed state and
 * makes dateView visible; the before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.callenor.sos.activity.authenticator.VerificationRegisterFragment;

/**
 * An edited nickname has to be checked again: the check button shows and sign-up waits for it.
 */
public class NicknameTextWatcher implements TextWatcher {
	final VerificationRegisterFragment fragment;

	public NicknameTextWatcher(VerificationRegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit clears the agreed flag, even one that restores the earlier text, so the new
		// text must be checked again.
		VerificationRegisterFragment.setAgreed(fragment, false);
		fragment.dateView.setVisibility(View.VISIBLE);
	}
}
