/*
 * Base for the verification step fragments. It gives each step its host activity, the AuthManager
 * singleton and a submit lock that lets one submission run until releaseSubmitLock is called.
 */
package com.callenor.sos.activity.authenticator;

import android.os.Bundle;

import com.callenor.sos.activity.BaseFragment;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;

public class AuthFragment extends BaseFragment {


	protected AuthManager authManager;

	private boolean submitLocked;
	public AbstractAuthenticatorActivity activity;

	/*
	 * Locking entry points
	 */

	public final void releaseSubmitLock() {
		synchronized (this) {
			Logger.d("releaseSubmitLock");
			submitLocked = false;
		}
	}

	/**
	 * Both lock methods synchronise on the fragment, so this test-and-set is atomic. Of two
	 * concurrent callers exactly one gets true, and every later caller gets false until the lock
	 * is released.
	 */
	public boolean tryAcquireSubmitLock() {
		synchronized (this) {
			if (submitLocked) {
				Logger.w("already locked sumbit");
				return false;
			} else {
				submitLocked = true;
				return true;
			}
		}
	}

	/*
	 * Fragment callback
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the host is not an AbstractAuthenticatorActivity; activity
		// stays null until this line runs.
		activity = (AbstractAuthenticatorActivity) this.getActivity();
		authManager = AuthManager.getInstance();
	}

}
