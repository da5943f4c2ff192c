/*
 * Notification handler that forwards location sync messages to the Google map activity, but only
 * those whose ids match fields the activity holds.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.util.NotificationHandler;

public class GoogleFilteredSyncHandler implements NotificationHandler {
	final GoogleMapActivity activity;

	public GoogleFilteredSyncHandler(GoogleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a LocationSyncInfo or null; a null payload is ignored.
		LocationSyncInfo info = (LocationSyncInfo) msg.obj;
		if (info != null) {
			// Both checks must hold: userId against sosId and sosId against updateTime.
			if (info.userId == activity.sosId && info.sosId == activity.updateTime) {
				activity.onLocationSync(info);
			}
		}
	}
}
