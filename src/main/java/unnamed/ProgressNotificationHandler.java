/*
 * On any message, queues the entry activity's dialog to be shown, then queues a visibility change
 * with false for one fixed id; the message is not read.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.BaseEntryActivity;
import com.callenor.sos.util.NotificationHandler;

public class ProgressNotificationHandler implements NotificationHandler {
	final BaseEntryActivity activity;

	public ProgressNotificationHandler(BaseEntryActivity baseEntryActivity) {
		this.activity = baseEntryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.notifications.enqueueShowDialog();
		this.activity.notifications.enqueueDialogVisibility(2131296550, false);
	}
}
