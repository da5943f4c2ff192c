/*
 * On any message, marks the dispatcher's activity status Invisible, but only if its running status
 * is still onPause at that moment. Any other running status leaves the activity status unchanged.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.ActivityRunningStatus;
import com.callenor.sos.activity.ActivityStatus;
import com.callenor.sos.activity.BaseDispatcher;
import com.callenor.sos.util.NotificationHandler;

public class StatusNotificationHandler implements NotificationHandler {
	final BaseDispatcher dispatcher;

	public StatusNotificationHandler(BaseDispatcher baseDispatcher) {
		this.dispatcher = baseDispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.dispatcher.runningStatus == ActivityRunningStatus.onPause)
			this.dispatcher.activityStatus = ActivityStatus.Invisible;
	}
}
