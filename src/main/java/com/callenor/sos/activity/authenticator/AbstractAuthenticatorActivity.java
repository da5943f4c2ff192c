/*
 * Hosts the verification steps as fragments in R.id.fragment_container and picks the step from the
 * local user's AuthenticationStatus. NothingDone maps to VerificationPhoneFragment,
 * PhoneNumberDone to VerificationAuthFragment and PassCodeDone to VerificationRegisterFragment. On
 * every resume it compares that mapping with the fragment now shown and swaps in a new one if they
 * differ. Any other status finishes the activity with RESULT_OK. Step fragments move between steps
 * through replaceFragment or replaceFragmentWithBackStack.
 */
package com.callenor.sos.activity.authenticator;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.manager.AuthenticationStatus;

public abstract class AbstractAuthenticatorActivity extends BaseFragmentActivity {
	public static final String intentName = Actions.redirect_intent;

	protected Intent redirectIntent;


	/**
	 * Returns null for any status outside the three cases, so callers should pass only statuses
	 * that onPostResume would not treat as finished.
	 */
	protected static AuthFragment createFragment(AuthenticationStatus status) {
		AuthFragment fragment;
		switch (status) {
		case PassCodeDone:
			fragment = new VerificationRegisterFragment();
			break;
		case PhoneNumberDone:
			fragment = new VerificationAuthFragment();
			break;
		case NothingDone:
			fragment = new VerificationPhoneFragment();
			break;
		default:
			fragment = null;

		}
		return fragment;
	}

	private final void showFragment(Fragment fragment, boolean addToBackStack) {

		FragmentManager manager = getSupportFragmentManager();

		// A replace without back stack first pops every stacked entry inclusively, so Back
		// afterwards cannot return to an earlier step.
		if (!addToBackStack && isFragmentLocked()) {
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction transact = manager.beginTransaction().replace(R.id.fragment_container, fragment);
		if (addToBackStack) {
			transact.addToBackStack(null);
		}
		// Permits the commit after the activity's state has been saved, for example from
		// asynchronous callbacks; such a change can be lost if the activity is later restored.
		transact.commitAllowingStateLoss();

	}

	/**
	 * True while fragments stand on the back stack; a step that replaces the current one clears
	 * them first.
	 */
	private boolean isFragmentLocked() {
		return getSupportFragmentManager().getBackStackEntryCount() > 0;
	}

	public static final Class getAuthenticatorActivityClass() {
		return AuthenticatorActivity.class;
	}

	private AuthFragment getCurrentFragment() {
		return (AuthFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	public final void replaceFragmentWithBackStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	public final void replaceFragment(Fragment fragment) {
		showFragment(fragment, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (isFinishing())
			return;

		Class targetFragmentClass = null;

		AuthenticationStatus status = localUser.getAuthenticationStatus();

		// A status outside these cases leaves targetFragmentClass null, and the activity ends as
		// completed.
		switch (status) {
		case NothingDone:
			targetFragmentClass = VerificationPhoneFragment.class;
			break;
		case PhoneNumberDone:
			targetFragmentClass = VerificationAuthFragment.class;
			break;
		case PassCodeDone:
			targetFragmentClass = VerificationRegisterFragment.class;
			break;
		}

		if (targetFragmentClass != null) {
			// With no fragment in the container yet, nothing is swapped here; the first fragment
			// comes from the subclass's onCreate.
			if (getCurrentFragment() != null) {
				if (targetFragmentClass != getCurrentFragment().getClass()) {
					showFragment(createFragment(localUser.getAuthenticationStatus()), false);
				}
			}
		} else {
			setResult(RESULT_OK);
			finish();
		}

	}
}
