/*
 * Click handler for the login button on the intro's last page; it opens the first-login screen and
 * closes the intro.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.authenticator.FirstLoginActivity;

class IntroLoginClickListener implements View.OnClickListener {
	final IntroPagerAdapter adapter;

	IntroLoginClickListener(IntroPagerAdapter a) {
		adapter = a;
	}

	@Override
	public void onClick(View v) {
		// ログイン画面へ遷移
		Intent intent = new Intent(adapter.activity, FirstLoginActivity.class);
		// REORDER_TO_FRONT brings an existing first-login activity forward instead of stacking a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		adapter.activity.startActivity(intent);
		adapter.activity.finish();
		// Zero animation ids suppress the transition after finish.
		adapter.activity.overridePendingTransition(0, 0);
	}
}
