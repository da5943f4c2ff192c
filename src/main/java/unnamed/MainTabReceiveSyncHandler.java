/*
 * On any message, updates the main tab's recommend badge with SosHistoryFragment's receive sync
 * count, read statically at the moment the message is handled.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.NotificationHandler;

public class MainTabReceiveSyncHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabReceiveSyncHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		MainTabFragmentActivity.updateRecommendBadge(activity, SosHistoryFragment.getReceiveSyncCount());
	}
}
