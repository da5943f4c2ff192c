/*
 * Click handler that opens the account web view activity through a custom intent action. It passes
 * the find-password URL as the load_url extra and starts the activity for a result with request
 * code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sdk.CapriLoggedOutActivity;

public final class WebViewOpenListener implements android.view.View.OnClickListener {
	final CapriLoggedOutActivity activity;

	public WebViewOpenListener(CapriLoggedOutActivity capriActivity) {
		activity = capriActivity;
	}

	@Override
	public final void onClick(View view) {
		android.content.Intent intent = new Intent("com.kakao.talk.intent.action.CAPRI_ACCOUNT_WEB_VIEW_ACTIVITY");
		intent.putExtra("load_url", CapriLoggedOutActivity.buildFindPasswordUrl());
		activity.startActivityForResult(intent, 1);
	}
}
