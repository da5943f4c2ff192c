/*
 * Closes the main tab activity on any notification message; the message itself is ignored.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.NotificationHandler;

public class MainTabFinishHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabFinishHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}
}
