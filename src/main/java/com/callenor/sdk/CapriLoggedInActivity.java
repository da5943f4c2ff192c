package com.callenor.sdk;

import android.os.Bundle;

import com.callenor.sos.manager.LocalUser;

/**
 * 로그인된 상태에서 바로 앱 권한을 요청하는 Activity.
 */
public class CapriLoggedInActivity extends CapriActivity {

	// 계정이 사용 중인 상태(1)일 때만 요청을 진행한다.
	@Override
	final boolean validateRequest() {
		// The base check always runs. The result is false if either check fails.
		boolean ret = super.validateRequest();

		LocalUser user = LocalUser.getSharedInstance();

		if (user.getKakaoAccountStatus() != 1) {
			finishWithError("NotSupportError", null);
			ret = false;
		}

		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Authorization is requested only after every check passes.
		if (validateRequest()) {
			requestAuthorization();
		}
	}
}
