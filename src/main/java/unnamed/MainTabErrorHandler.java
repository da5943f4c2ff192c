/*
 * On any message, shows the common error dialog on the main tab's fragment activity through
 * CustomErrorDialog.showErrorIfNotSuppressed. The message content is not read.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.CustomErrorDialog;
import com.callenor.sos.util.NotificationHandler;

public class MainTabErrorHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabErrorHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		CustomErrorDialog.showErrorIfNotSuppressed(MainTabFragmentActivity.getFragmentActivity(activity));
	}
}
