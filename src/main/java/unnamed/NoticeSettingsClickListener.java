/*
 * Settings button of the type B popup notice. It starts the intent from
 * IntentManager.createDefaultShareIntent, then records the notice as shown and no longer showing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;

class NoticeSettingsClickListener implements DialogInterface.OnClickListener {

	final MainTabNoticeRunnable owner;

	NoticeSettingsClickListener(MainTabNoticeRunnable parent) {
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			owner.activity.startActivity(IntentManager.createDefaultShareIntent());

			// Reached only if startActivity did not throw. When no activity handles the intent,
			// the exception is logged and both flags stay as they were.
			MainTabFragmentActivity.getLocalUser(owner.activity).setPopupNoticeShown(true);
			MainTabFragmentActivity.getLocalUser(owner.activity).setPopupNoticeShowing(false);
		} catch (ActivityNotFoundException e) {
			Logger.w(e);
		}
	}
}
