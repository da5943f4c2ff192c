/*
 * On any message, sets the main tab's more badge to the new-badge count stored in the more
 * preferences, read when the message arrives.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.NotificationHandler;

public class MainTabUpdateHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabUpdateHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		MainTabFragmentActivity.updateMoreBadge(activity, MainTabFragmentActivity.getMorePreferences().getMoreFunctionNewBadgeCount());
	}
}
