/*
 * Notification handler that forwards location sync messages to the Baidu map activity, but only
 * those whose ids match fields the activity holds.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;
import com.callenor.sos.util.NotificationHandler;

public class BaiduFilteredSyncHandler implements NotificationHandler {
	final BaiduMapActivity activity;

	public BaiduFilteredSyncHandler(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a LocationSyncInfo or null; a null payload is ignored.
		LocationSyncInfo info = (LocationSyncInfo) msg.obj;
		if (info != null) {
			// Both checks must hold: userId against messageId and sosId against messageTime.
			if (info.userId == activity.messageId && info.sosId == activity.messageTime) {
				activity.onLocationSync(info);
			}
		}
	}
}
