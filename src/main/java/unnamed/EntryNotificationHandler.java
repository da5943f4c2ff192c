/*
 * On any message, queues the entry activity's dialog to be shown and then schedules the activity's
 * start; the message contents are not read.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.BaseEntryActivity;
import com.callenor.sos.util.NotificationHandler;

public class EntryNotificationHandler implements NotificationHandler {
	final BaseEntryActivity activity;

	public EntryNotificationHandler(BaseEntryActivity baseEntryActivity) {
		this.activity = baseEntryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.notifications.enqueueShowDialog();
		BaseEntryActivity.scheduleStart(this.activity);
	}
}
