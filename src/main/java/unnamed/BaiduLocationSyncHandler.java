/*
 * Notification handler that passes location sync info to the Baidu map activity when the info's
 * sosId equals GlobalApplication.mSyncId.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.util.NotificationHandler;

public class BaiduLocationSyncHandler implements NotificationHandler {
	final BaiduMapActivity activity;

	public BaiduLocationSyncHandler(BaiduMapActivity activity) {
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
