/*
 * Handles a location update packet for the current sync session. When the packet's sosId matches
 * GlobalApplication.mSyncId and its author is a tracked sync user, the task marks that user in
 * mSyncList. It then compares the new position with that user's newest matching entry among the
 * last three records of SosHistoryFragment.mSendHistory. Only a changed latitude, longitude or
 * address posts a SOS_LOCATION_POST notification.
 */
package unnamed;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.MessageDispatcher;
import com.callenor.sos.net.PacketInfo;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class LocationSyncTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    private final PacketInfo message;

    public LocationSyncTask(MessageDispatcher dispatcher, PacketInfo message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }


    @Override
    public void perform() {
        try {
            // Missing ids default to 0 and missing coordinates to 0.0, so a packet without sosId
            // goes on only when mSyncId is also 0.
            long sosId = message.getConnectionInfo().getLong("sosId", 0);
            long targetId = message.getConnectionInfo().getLong("authorId", 0);
            double latitude = message.getConnectionInfo().getJson().optDouble("latitude", 0);
            double longitude = message.getConnectionInfo().getJson().optDouble("longitude", 0);
            String address = message.getConnectionInfo().getStringOrDefault("address", "");
            if(sosId == GlobalApplication.mSyncId) {
                boolean isSyncUser = false;
                if (GlobalApplication.mSyncList != null) {
                    try {
                        // Both shared collections are locked on the objects themselves, so other
                        // code that changes them has to lock the same objects.
                        synchronized (GlobalApplication.mSyncList) {
                            if (GlobalApplication.mSyncList.containsKey(targetId)) {
                                // Only users already present as keys are updated; any other author
                                // is ignored, and nothing is posted for them.
                                GlobalApplication.mSyncList.put(targetId, 1);
                                isSyncUser = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                if (isSyncUser && SosHistoryFragment.mSendHistory != null) {
                    try {
                        synchronized (SosHistoryFragment.mSendHistory) {
                            // The loop walks from the newest record backwards and looks at no more
                            // than three: with length 5, indexes 4, 3 and 2 are checked.
                            for (int index = SosHistoryFragment.mSendHistory.length() - 1, cnt = 0; cnt < 3 && index >= 0; --index, cnt++) {
                                JSONObject btData = SosHistoryFragment.mSendHistory.getJSONObject(index);
                                // Records for another user or another session are skipped without
                                // ending the search.
                                if((targetId != btData.getLong("userId")) || (sosId != btData.getLong("sosId")))
                                    continue;

                                // Coordinates are compared exactly with !=, and the addresses with
                                // StringUtils.equals, which treats two nulls as equal.
                                if ((latitude != btData.getDouble("latitude"))
                                        || (longitude != btData.getDouble("longitude"))
                                        || (!StringUtils.equals(address, btData.getString("address")))) {
                                    LocationSyncInfo data = new LocationSyncInfo(targetId, sosId, latitude, longitude, address);
                                    NotificationCenter.getInstance().postNotification("SOS_LOCATION_POST", data);
                                }
                                // The loop stops at the first matching record, whether or not it
                                // differed, so older records are never compared.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, e);
        }
    }
}
