/*
 * Does the whole send in order: the re-send state and the local history are updated under their
 * own locks, then the network send, the two notifications and the re-send timer follow. A JSON
 * failure in the first part returns before anything is sent. A single clock reading is used as the
 * SOS id, as its time stamp and, in seconds, as the third argument of sendSOSMsg.
 */
package unnamed;

import com.callenor.sos.activity.SosSenderActivity;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.NotificationCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends an SOS with the current position to the chosen recipients (FriendListFragment.mJSONData),
 * records one send-history entry per recipient (saved as "SOS_SEND") and starts the re-sends
 * that SyncHandler makes every SYNC_TIME to the recipients in GlobalApplication.mSyncList.
 */
public class SosRunnable implements Runnable {
	final SosSenderActivity activity;

	public SosRunnable(SosSenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONArray recipients = FriendListFragment.mJSONData;
		// With no recipients nothing is sent and no state changes.
		if (recipients == null || recipients.length() == 0) {
			Logger.w("no SOS recipient");
			return;
		}
		// A single clock reading serves as both id and time, so every history entry of this send
		// shares them.
		long sosId = System.currentTimeMillis();
		List<Long> receiverIds = new ArrayList<Long>();
		try {
			// The id and the recipient map change together under the mSyncList lock, and clear()
			// drops the recipients of any earlier SOS.
			synchronized (GlobalApplication.mSyncList) {
				GlobalApplication.mSyncId = sosId;
				GlobalApplication.mSyncList.clear();
				for (int i = 0; i < recipients.length(); i++) {
					// A recipient listed twice gets one map entry but two ids in receiverIds and
					// two history entries.
					long userId = recipients.getJSONObject(i).getLong("userId");
					receiverIds.add(Long.valueOf(userId));
					// 0 until the recipient answers with its own position (LocationSyncTask sets 1).
					GlobalApplication.mSyncList.put(Long.valueOf(userId), Integer.valueOf(0));
				}
			}
			// The history array only grows: each send adds its entries and the whole array is
			// saved again, so earlier SOSes stay in the saved text.
			synchronized (SosHistoryFragment.mSendHistory) {
				for (int i = 0; i < recipients.length(); i++) {
					JSONObject recipient = recipients.getJSONObject(i);
					JSONObject objSOS = new JSONObject();
					objSOS.put("mid", LocalUser.getSharedInstance().getAccountId());
					objSOS.put("userId", recipient.getLong("userId"));
					objSOS.put("sosId", sosId);
					objSOS.put("msg", recipient.optString("name"));
					objSOS.put("time", sosId);
					// The recipient's position is known once it answers.
					objSOS.put("latitude", 0.0);
					objSOS.put("longitude", 0.0);
					objSOS.put("address", "");
					objSOS.put("is_sync", false);
					objSOS.put("state", 0);
					objSOS.put("reverse", "");
					SosHistoryFragment.mSendHistory.put(objSOS);
				}
				JSONObject jsonNode = new JSONObject();
				jsonNode.put("SOS_HISTORY", SosHistoryFragment.mSendHistory);
				LocalUser.getSharedInstance().getPreferences().setString("SOS_SEND", jsonNode.toString());
			}
		} catch (Exception e) {
			Logger.e(e);
			return;
		}

		// The seconds value is the millisecond id divided by 1000 and cast to int; for example,
		// 1700000000123 gives 1700000000.
		DataManager.sendSOSMsg(sosId, 0, (int) (sosId / 1000L), receiverIds,
				GlobalApplication.last_latitude, GlobalApplication.last_longitude);

		NotificationCenter.getInstance().notify("SOS_NOTIFICATION_SEND");
		NotificationCenter.getInstance().notify("SOS_NOTIFICATION_SEND_LIST_UPDATED");

		// Removing first leaves at most one re-send pending, so a new SOS restarts the SYNC_TIME
		// wait instead of adding a second timer.
		GlobalApplication.mLocationSync.removeMessages(10);
		GlobalApplication.mLocationSync.sendEmptyMessageDelayed(10, GlobalApplication.SYNC_TIME);
	}
}
