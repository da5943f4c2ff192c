/*
 * Periodic location sync. Each message may send an SOS message with the sync id, the current time
 * in seconds, the keys of the shared sync map and the last known coordinates. Every message then
 * schedules the next run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;

import java.util.ArrayList;

public class SyncHandler extends Handler {

    @Override
    public void handleMessage(Message message) {
        try {
            // Sends only when a sync id is set, the map has entries and the user is fully
            // authenticated.
            if (GlobalApplication.mSyncId > 0L &&
                    GlobalApplication.mSyncList != null && GlobalApplication.mSyncList.size() > 0 &&
                    LocalUser.getSharedInstance().isFullyAuthenticated()) {
                synchronized (GlobalApplication.mSyncList) {
                    // Checked again under the lock, because the map may have been emptied between
                    // the first check and acquiring the lock.
                    if (GlobalApplication.mSyncList != null && GlobalApplication.mSyncList.size() > 0) {
                        // The keys are copied into a new list; the time is cut to whole seconds,
                        // so 1500123 ms becomes 1500.
                        DataManager.sendSOSMsg(GlobalApplication.mSyncId, 1, (int) (System.currentTimeMillis() / 1000L), new ArrayList(GlobalApplication.mSyncList.keySet()), GlobalApplication.last_latitude, GlobalApplication.last_longitude);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        // reschedule the next location sync, also after a failed one
        GlobalApplication.mLocationSync.sendEmptyMessageDelayed(10, GlobalApplication.SYNC_TIME);
    }

}
