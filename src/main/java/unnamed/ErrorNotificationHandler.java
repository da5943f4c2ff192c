/*
 * Shows an error for the entry activity: it queues the dialog, then queues a context task with a
 * string resource id taken from the message.
 */
package unnamed;

import com.callenor.sos.R;
import android.os.Message;

import com.callenor.sos.activity.BaseEntryActivity;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.NotificationHandler;

public class ErrorNotificationHandler implements NotificationHandler {
	final BaseEntryActivity activity;

	public ErrorNotificationHandler(BaseEntryActivity baseEntryActivity) {
		this.activity = baseEntryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		int num = R.string.error_message_network_unstable;
		// Only an Integer message object overrides the default network-unstable text; null or any
		// other type falls back to that default.
		if ((msg.obj != null) && ((msg.obj instanceof Integer))) {
			num = ((Integer) msg.obj).intValue();
		}

		this.activity.notifications.enqueueShowDialog();
		NotificationController.enqueueContextTask(this.activity, num);
	}
}
