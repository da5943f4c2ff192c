/*
 * Notification handler that asks the main tab activity to refresh its tabs whenever a message
 * arrives; the message contents are not read.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.NotificationHandler;

public class MainTabHandlerRefresh implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabHandlerRefresh(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshTabs();
	}
}
