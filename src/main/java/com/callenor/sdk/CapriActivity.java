/*
 * Shared base for activities that ask for an app's authorization and hand the outcome back to the
 * caller. validateRequest checks the session and device id and fills appKey and redirectUri, so it
 * must run before requestAuthorization sends them. The finish methods return a redirect URL, an
 * error or a cancellation.
 */
package com.callenor.sdk;

import android.app.Activity;
import android.content.Intent;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;

import org.apache.commons.lang.StringUtils;

import unnamed.ActivityHttpHandler;
import unnamed.ActivityLogDelegate;

/**
 * 앱 권한 요청을 수행하고 그 결과를 호출한 쪽으로 돌려주는 Activity의 공통 부분.
 */
public abstract class CapriActivity extends Activity {

	String appKey;
	String redirectUri;
	public String state = null;

	/**
	 * 받은 redirect URL을 결과로 돌려주고 종료한다.
	 */
	public final void finishWithRedirect(String redirectUrl) {
		Intent intent = new Intent();
		intent.putExtra("com.kakao.sdk.talk.redirectUrl", redirectUrl);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void finishWithError(String errorType, String errorDescription) {
		Intent error = new Intent();
		error.putExtra("com.kakao.sdk.talk.error.type", errorType);
		if (errorDescription != null) {
			error.putExtra("com.kakao.sdk.talk.error.description", errorDescription);
		}

		// Errors also use RESULT_OK, so the caller tells them apart from a redirect only by which
		// extras are present.
		setResult(RESULT_OK, error);
		finish();
	}

	boolean validateRequest() {
		String session = LocalUser.getSharedInstance().getSessionKey();
		final Intent intent = getIntent();
		String deviceUuid = HwManager.getInstance().getDeviceUuid();
		if (session == null || deviceUuid == null) {
			finishWithError("NotSupportError", null);
			return false;
		}
		
		// A value already set, for example one restored from saved state, wins over the intent
		// extra.
		if (appKey == null) { //onCreate 에서 복원된 값이 있으면 유지한다.
			appKey = intent.getStringExtra("com.kakao.sdk.talk.appKey");
		}
		if (redirectUri == null) {
			redirectUri = intent.getStringExtra("com.kakao.sdk.talk.redirectUri");
		}

		// isBlank rejects a null, empty or all-space key. isWhitespace returns false for null, so
		// only an empty or all-space redirect URI fails here and a null one passes.
		if (StringUtils.isBlank(appKey) || StringUtils.isWhitespace(redirectUri)) {
			Logger.e("client_id = " + appKey);
			Logger.e("redirect_uri = " + redirectUri);
			finishWithError("NotSupportError", null);
			return false;
		}

		return true;
	}

	public final void requestAuthorization() {
		DataManager.authorizeRequest(
				new ActivityHttpHandler(CapriActivity.this, new ActivityLogDelegate(this), this, state), appKey,
				redirectUri, state);
	}

	//사용자 취소를 나타낸다.
	public final void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
