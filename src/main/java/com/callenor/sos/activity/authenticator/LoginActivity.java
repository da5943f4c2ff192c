/*
 * Login screen with account and password fields. The login button and the password editor action
 * both reach listener classes, and the forget text has its own listener. login() checks the input,
 * hashes the password and posts it with the account; the reply goes to a LoginHttpHandler built
 * with that account. The static accessors give those listener classes the private fields.
 */
package com.callenor.sos.activity.authenticator;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.data.HttpConnection;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.LocalUser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import unnamed.LoginButtonListener;
import unnamed.LoginEditorActionListener;
import unnamed.LoginHttpHandler;
import unnamed.LoginResponseListener;
import unnamed.LoginTextClickListener;

public class LoginActivity extends BaseFragmentActivity {
	private EditText accountInput;
	private EditText passwordInput;


	/**
	 * Checks run in order: a blank or empty account shows its error and stops, even when the
	 * password is blank too. Only when both fields are non-blank is a request sent.
	 */
	public static void login(final LoginActivity activity) {

		String account = activity.accountInput.getText().toString();
		String originPassword = activity.passwordInput.getText().toString();

		if (StringUtils.isWhitespace(account)) {
			Toast.makeText(activity, R.string.error_no_account, Toast.LENGTH_LONG).show();
		} else if (StringUtils.isWhitespace(originPassword)) {
			Toast.makeText(activity, R.string.error_password_null, Toast.LENGTH_LONG).show();
		} else {
			// The handler is wrapped in cached request data inside a LoginResponseListener, which
			// receives the reply to the post below.
			LoginHttpHandler handler = new LoginHttpHandler(HttpReqData.forDefault(), activity, account);

			LoginResponseListener listener = new LoginResponseListener(HttpReqData.forCacheWithHandler(handler));

			// Only the hash is sent as passwd, never the typed text.
			String password = md5hash(originPassword);

			HttpConnection conn = new HttpConnection("https://www.service-host.example/api/account/login.json", listener);
			conn.setEncodeUrl(false);

			conn.addParam("account", (Object) account);
			conn.addParam("passwd", (Object) password);
			conn.addParam("phone_type", (Object) "a");

			conn.post();
		}

	}

	/**
	 * Static accessors let listener classes read this activity's private field and its localUser.
	 */
	public static EditText getAccountInput(LoginActivity activity) {
		return activity.accountInput;
	}

	public static LocalUser getLocalUser(LoginActivity activity) {
		return activity.localUser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInteractive(false);

		setContentView(R.layout.activity_login);

		this.accountInput = (EditText) findViewById(R.id.account_edit);
		this.passwordInput = (EditText) findViewById(R.id.password_edit);

		TextView forgetText = (TextView) findViewById(R.id.txt_forget);

		forgetText.setOnClickListener(new LoginTextClickListener(this));

		Button loginButton = (Button) findViewById(R.id.btn_login_auth);

		loginButton.setOnClickListener( new LoginButtonListener(this));
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns null for null or empty input; otherwise a 32-character uppercase hex string.
	 */
	public static String md5hash(String password) {
		String encriptedPassword = null;

		if (password != null && password.length() > 0) {
			try {
				MessageDigest m = MessageDigest.getInstance("MD5");
				m.update(password.getBytes(), 0, password.length());
				// Signum 1 makes the digest a positive number. BigInteger drops leading zero
				// bytes, and "%032X" pads them back, so a digest starting 0x0A prints as "0A..."
				// rather than "A...".
				encriptedPassword = String.format(Locale.US, "%032X", new BigInteger(1, m.digest()));
			} catch (NoSuchAlgorithmException e) {
				encriptedPassword = password.substring(0, 32);
			}
		}

		return encriptedPassword;
	}
}
