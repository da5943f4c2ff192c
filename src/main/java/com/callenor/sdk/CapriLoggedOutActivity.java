/*
 * Login screen for the logged-out case. After the base request checks, it builds the id and
 * password fields and their listeners, and it keeps appKey and redirectUri across recreation
 * through the saved state. startLogin sends the authorization request together with the encoded
 * credentials held in pendingLogin. A bad-credentials or locked-account error becomes a dialog
 * instead of ending the activity. Results from a started activity are mapped onto the error or
 * cancel paths.
 */
package com.callenor.sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callenor.sos.constant.Config;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

import unnamed.ActivityHttpHandler;
import unnamed.ActivityLogDelegate;
import unnamed.ButtonStateWatcher;
import unnamed.CloseDialogListener;
import unnamed.DialogDismissListener;
import unnamed.LoginClickListener;
import unnamed.TextSizeWatcher;
import unnamed.WebViewOpenListener;

/**
 * 로그아웃 상태에서 계정 아이디와 비밀번호를 입력받는 로그인 화면.
 */
public class CapriLoggedOutActivity extends CapriActivity {

	/**
	 * The typed id and password, encoded (encodeCredentials), for the log-in that precedes the
	 * authorization request.
	 */
	public String pendingLogin;

	/**
	 * Asks for the app's authorization with the id and password taken (pendingLogin).
	 */
	public final void startLogin() {
		// Same request as requestAuthorization in the base class, plus the encoded credentials in
		// pendingLogin.
		DataManager.authorizeRequest(new ActivityHttpHandler(this, new ActivityLogDelegate(this), this, state), appKey,
				redirectUri, state, pendingLogin);
	}

	/**
	 * 입력창의 힌트, 글자 색과 크기를 설정한다.
	 */
	private void styleEditText(final EditText editText, final int hintId) {
		editText.setHintTextColor(CapriLoggedOutActivity.this.getResources().getColor(R.color.com_kakao_sdk_color_edittext_hint));
		editText.setHint(hintId);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText.setTextColor(CapriLoggedOutActivity.this.getResources().getColor(R.color.com_kakao_sdk_color_edittext_text));
	}

	public static String encodeCredentials(String emailId, String password) {
		return encodeCredentialPair(emailId, password);
	}

	/**
	 * encode
	 */
	private static String encodeCredentialPair(final String emailId, final String password) {
		byte[] bytes;

		String idpwdStr = String.format("%s\n%s", emailId, password);
		try {
			bytes = idpwdStr.getBytes("UTF-8");
			return com.callenor.sdk.util.Encoder.encode(bytes);
		} catch (Exception e) {
			// getBytes declares UnsupportedEncodingException. That exception and any encoder
			// failure are rethrown unchecked, so callers need no try block.
			throw new RuntimeException(e);
		}
	}

	public static String buildFindPasswordUrl() {
		Uri.Builder uri = new Uri.Builder();
		uri.scheme("https");
		uri.authority(Config.authHost);
		uri.path("kakao_accounts/view/find_password");
		// This is the close URL that CapriAccountWebViewActivity.onResult treats as success, and
		// Uri.Builder percent-encodes it in the query.
		uri.appendQueryParameter("return_url", "kakaocapri://close");
		return uri.build().toString();
	}

	@Override
	public final void finishWithError(String errorType, String arg1) {
		// Neither dialog branch calls super, so the activity stays open behind the dialog.
		// errorType must not be null, because equals is called on it.
		if (errorType.equals("BadCredentialError")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(R.string.com_kakao_sdk_errortype_badcredential);
			dialog.setPositiveButton(this.getString(R.string.com_kakao_sdk_dialog_positive_button_label),
					new DialogDismissListener(this));
			dialog.show();
		} else if (errorType.equals("LockedAccountError")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(R.string.com_kakao_sdk_errortype_lockedaccount);
			dialog.setPositiveButton(this.getString(R.string.com_kakao_sdk_dialog_positive_button_label),
					new CloseDialogListener(this));
			dialog.show();
		} else
			super.finishWithError(errorType, arg1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Extra names match those that CapriAccountWebViewActivity writes. RESULT_OK without data
		// matches neither branch, so this screen stays open.
		if (resultCode == RESULT_OK && data != null) {
			final String error = data.getStringExtra("error_type");
			final String errorDesc = data.getStringExtra("error_desc");
			finishWithError(error, errorDesc);
		} else if (resultCode == RESULT_CANCELED) {
			cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restored before validateRequest, which then keeps these values instead of rereading the
		// intent.
		if (savedInstanceState != null) {
			appKey = savedInstanceState.getString("com.kakao.sdk.talk.appKey");
			redirectUri = savedInstanceState.getString("com.kakao.sdk.talk.redirectUri");
		}

		// When validation fails the activity is already finishing, and no layout is set.
		if (validateRequest()) {
			setContentView(R.layout.com_kakao_sdk_login_activity);

			final EditTextWithClearButtonWidget idWidget = (EditTextWithClearButtonWidget) findViewById(R.id.kakao_idfield);
			final EditText etId = idWidget.getEditText();
			styleEditText(etId, R.string.com_kakao_sdk_idfield_hint);
			etId.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			final EditTextWithClearButtonWidget passwordWidget = (EditTextWithClearButtonWidget) findViewById(R.id.kakao_passwordfield);
			final EditText etPassword = passwordWidget.getEditText();
			styleEditText(etPassword, R.string.com_kakao_sdk_passwordfield_hint);
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			final Button okButton = (Button) findViewById(R.id.kakao_login_button);
			okButton.setOnClickListener(new LoginClickListener(this, etId, etPassword));

			etId.addTextChangedListener(new TextSizeWatcher(this, etId, (byte) 0));
			etPassword.addTextChangedListener(new ButtonStateWatcher(this, etPassword, etId, etPassword, okButton));
			final TextView forgotPasswordView = (TextView) findViewById(R.id.kakao_forgot_password);
			forgotPasswordView.setOnClickListener(new WebViewOpenListener(this));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Null values are skipped, so after a restore the fields stay null and validateRequest
		// falls back to the intent extras.
		if (appKey != null) {
			outState.putString("com.kakao.sdk.talk.appKey", appKey);
		}

		if (redirectUri != null) {
			outState.putString("com.kakao.sdk.talk.redirectUri", redirectUri);
		}
	}
}
