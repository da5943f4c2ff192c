/*
 * On any message, passes the activity's popup notice action to the runOrPostpone method of the
 * activity's future job.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.NotificationHandler;

public class MainTabRefreshHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabRefreshHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		MainTabFragmentActivity.getFutureJob(activity).runOrPostpone(MainTabFragmentActivity.getPopupNoticeAction());
	}
}
