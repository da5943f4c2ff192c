/*
 * On any message, passes the activity's new notice action to its future job's runOrPostpone. This
 * is the same path MainTabRefreshHandler uses for the popup notice action.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.NotificationHandler;

public class MainTabReloadHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabReloadHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		MainTabFragmentActivity.getFutureJob(activity).runOrPostpone(MainTabFragmentActivity.getNewNoticeAction());
	}
}
