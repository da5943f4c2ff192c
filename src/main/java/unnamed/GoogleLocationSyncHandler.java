/*
 * Notification handler that passes location sync info to the Google map activity when the info's
 * sosId equals GlobalApplication.mSyncId.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.util.NotificationHandler;

public class GoogleLocationSyncHandler implements NotificationHandler {
	final GoogleMapActivity activity;

	public GoogleLocationSyncHandler(GoogleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LocationSyncInfo info = (LocationSyncInfo) msg.obj;
		if (info != null) {
			// Only the sync id is compared here and userId is not checked; null payloads are
			// skipped before this.
			if (info.sosId == GlobalApplication.mSyncId) {
				activity.onLocationSync(info);
			}
		}
	}
}
