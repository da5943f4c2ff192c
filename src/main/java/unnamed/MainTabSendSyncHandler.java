/*
 * On any message, updates the main tab's chat badge with SosHistoryFragment's send sync count,
 * read statically when the message is handled.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.NotificationHandler;

public class MainTabSendSyncHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabSendSyncHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		MainTabFragmentActivity.updateChatBadge(activity, SosHistoryFragment.getSendSyncCount());
	}
}
