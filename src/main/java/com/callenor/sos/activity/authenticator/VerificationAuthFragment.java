/*
 * Verification step where the user types the code received by SMS for the number shown. Submitting
 * sends the phone number, country code, SMS request token and code through
 * DataManager.requestVerificationAuth, and the outcome goes to PasscodeVerifyHandler. Resend asks
 * for a new SMS, handled by ResendHandler. While the fragment exists it observes SmsReceiver's
 * passcode-received notification and keeps the app-wide SMS receiver registered; onDestroy undoes
 * both. The static methods serve the listener classes.
 */
package com.callenor.sos.activity.authenticator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.receiver.SmsReceiver;
import com.callenor.sos.util.CountryCodeException;
import com.callenor.sos.util.CountryCodeList;

import org.apache.commons.lang.StringUtils;

import unnamed.AuthConfigJob;
import unnamed.AuthEditorActionListener;
import unnamed.AuthMessageHandler;
import unnamed.AuthResendClickListener;
import unnamed.AuthSubmitClickListener;
import unnamed.AuthToPhoneClickListener;
import unnamed.PasscodeVerifyHandler;
import unnamed.ResendHandler;
import unnamed.SmsResendListener;

public class VerificationAuthFragment extends AuthFragment {
	private EditText codeInput;
	private TextView phoneNumberView;

	/**
	 * Phone number and token are read from localUser at call time, so they reflect any change
	 * since the fragment was created; a blank or empty code sends nothing.
	 */
	public static void submitCode(VerificationAuthFragment fragment) {

		final String phoneNumber = fragment.localUser.getRawPhoneNumber();
		final String verificationToken = fragment.localUser.getSmsRequestToken();
		final String code = fragment.codeInput.getText().toString();

		if (StringUtils.isWhitespace(code)) {
			return;
		}

		HttpHandler handler = new PasscodeVerifyHandler(HttpReqData.forDefault(), fragment, code);
		fragment.requestAuthentication(handler, phoneNumber, verificationToken, code);
	}

	public static LocalUser getLocalUser(VerificationAuthFragment fragment) {
		return fragment.localUser;
	}

	public static EditText getCodeInput(VerificationAuthFragment fragment) {
		return fragment.codeInput;
	}

	public static boolean isBusy(VerificationAuthFragment fragment) {
		return fragment.isAvailable();
	}

	/**
	 * The handler is wrapped in cached request data, and the result arrives through
	 * SmsResendListener.
	 */
	private void requestVerificationSms(HttpHandler handler, String phoneNumber) {
		SmsResendListener listener = new SmsResendListener(this, HttpReqData.forCacheWithHandler(handler));
		DataManager.requestVerificationSMS2(listener, phoneNumber, true);
	}

	/**
	 * The country code comes from localUser inside this method, not from the parameters.
	 */
	private void requestAuthentication(HttpHandler handler, String phoneNumber, String smsToken, String passcode) {
		AuthConfigJob listener = new AuthConfigJob(this, HttpReqData.forCacheWithHandler(handler));
		DataManager.requestVerificationAuth(listener, phoneNumber, localUser.getCountryCodeRaw(), smsToken, passcode);
	}

	/**
	 * A blank or empty phone number sends nothing.
	 */
	public static void resendSms(VerificationAuthFragment fragment) {
		String phoneNumber = fragment.localUser.getRawPhoneNumber();

		if (StringUtils.isWhitespace(phoneNumber)) {
			return;
		}

		HttpHandler handler = new ResendHandler(HttpReqData.forDefault(), fragment);
		fragment.requestVerificationSms(handler, phoneNumber);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate assigns activity, so it must run before addNotificationObserver uses it.
		super.onCreate(savedInstanceState);

		activity.addNotificationObserver(SmsReceiver.NOTIFICATION_PASSCODE_RECEIVED, new AuthMessageHandler(this));

		// Paired with unregisterSmsReceiver in onDestroy; registering here without that call would
		// leave the receiver active.
		GlobalApplication.getGlobalApplicationContext().registerSmsReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedIntanceState) {
		super.onCreateView(inflater, container, savedIntanceState);

		activity.setTitle(activity.getString(R.string.title_auth));

		View contentView = inflater.inflate(R.layout.fragment_verification_auth, null);
		phoneNumberView = (TextView) contentView.findViewById(R.id.txt_phone);
		codeInput = (EditText) contentView.findViewById(R.id.edit_code);

		// getPhoneticName formats the identified number for the user's country. On
		// CountryCodeException the raw parts are shown instead, so country code "1" and number
		// "5550100" display as "+1 5550100".
		try {
			phoneNumberView.setText(CountryCodeList.getPhoneticName(localUser.getIdentifiedPhoneNumber(),
					localUser.getCountry()));
		} catch (CountryCodeException e) {
			phoneNumberView.setText("+"+localUser.getCountryCodeRaw()+ " " + localUser.getRawPhoneNumber());
		}

		Button submitButton = (Button) contentView.findViewById(R.id.btn_submit);

		submitButton.setOnClickListener(new AuthSubmitClickListener(this));

		codeInput.setOnEditorActionListener(new AuthEditorActionListener(this));

		Button returnButton = (Button) contentView.findViewById(R.id.btn_return);
		returnButton.setOnClickListener(new AuthToPhoneClickListener(this));

		Button resendButton = (Button) contentView.findViewById(R.id.btn_resend);
		resendButton.setOnClickListener(new AuthResendClickListener(this));

		return contentView;
	}

	@Override
	public void onDestroy() {
		// Teardown mirrors onCreate: the receiver is unregistered, the keyboard for the code field
		// is hidden and the notification observer is removed.
		super.onDestroy();

		GlobalApplication.getGlobalApplicationContext().unregisterSmsReceiver();

		activity.hideSoftInput(codeInput);

		activity.removeNotificationObserver(SmsReceiver.NOTIFICATION_PASSCODE_RECEIVED);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
