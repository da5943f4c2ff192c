/*
 * Concrete verification screen, started with an optional account-manager response and redirect
 * intent as extras. onCreate picks SMS or IVR from the "is_forget" extra. It then shows the step
 * matching the current status without a back stack entry and tells the account-manager caller the
 * request is continuing. Destroying the activity while a response is held reports cancellation to
 * that caller.
 */
package com.callenor.sos.activity.authenticator;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.callenor.sos.R;
import com.callenor.sos.manager.AUTH_METHOD;
import com.callenor.sos.manager.AdTracker;

public class AuthenticatorActivity extends AbstractAuthenticatorActivity {

	private AccountAuthenticatorResponse authenticatorResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_verification);

		Intent intent = getIntent();
		authenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		redirectIntent = intent.getParcelableExtra(AbstractAuthenticatorActivity.intentName);

		// A missing extra reads as false, so IVR is the default method.
		if (intent.getBooleanExtra("is_forget", false)) {
			localUser.setAuthMethod(AUTH_METHOD.sms);
		} else {
			localUser.setAuthMethod(AUTH_METHOD.ivr);
		}
		replaceFragment(createFragment(localUser.getAuthenticationStatus()));

		if (authenticatorResponse != null) {
			authenticatorResponse.onRequestContinued();
		}

		AdTracker.getInstance();
		AdTracker.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The field is assigned only in onCreate, so this runs on every destroy of an activity
		// started with the response extra.
		if (authenticatorResponse != null) {
			authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
		}
	}

}
