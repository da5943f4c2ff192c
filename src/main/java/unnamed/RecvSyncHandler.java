/*
 * Applies an incoming location sync for a received SOS to the static sync map and to the
 * fragment's history list. It prunes stale entries from the map, stores the new info by user and
 * announces a list change when the map's size differs. It then updates the newest history entry
 * for that user and SOS and saves the receive history. Finally it either shows the new address at
 * once or starts an AddressLookupTask to resolve one.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.LocaleUtils;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationHandler;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class RecvSyncHandler implements NotificationHandler {

  final SosHistoryFragment fragment;

  public RecvSyncHandler(SosHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (SosHistoryFragment.mSyncInfo != null) {
      // The map is locked so that pruning and insertion happen as one step for other code using
      // the same lock.
      synchronized (SosHistoryFragment.mSyncInfo) {
        LocationSyncInfo syncInfo = (LocationSyncInfo) msg.obj;

        if (SosHistoryFragment.mSyncInfo != null && syncInfo != null) {
          // This is the size before pruning and insertion, so a notification goes out only on a
          // net change; for example, 3 entries with one pruned and one new user added is still 3,
          // and no notification is sent.
          int syncInfoSize = SosHistoryFragment.mSyncInfo.size();
          // drop entries not synced within ten sync periods
          for (Long key : SosHistoryFragment.mSyncInfo.keySet()) {
            LocationSyncInfo info = SosHistoryFragment.mSyncInfo.get(key);
            // An entry expires once the incoming time passes its own time plus ten sync periods;
            // with period P, an entry at t is dropped when the new time is greater than t + 10P.
            if (info.syncTime + GlobalApplication.SYNC_TIME * 10L < syncInfo.syncTime) {
              SosHistoryFragment.mSyncInfo.remove(key);
            }
          }

          // Keyed by userId, so a later sync replaces that user's earlier one instead of adding a
          // second entry.
          SosHistoryFragment.mSyncInfo.put(syncInfo.userId, syncInfo);
          if (syncInfoSize != SosHistoryFragment.mSyncInfo.size()) {
            NotificationCenter.getInstance()
                .notify("SOS_NOTIFICATION_RECV_LIST_UPDATED");
          }

          // A position counts as unset only when both coordinates truncate to zero at two
          // decimals; 0.004 and -0.009 give 0 and 0 and are skipped, while 0.01 counts as set.
          if ((int) (syncInfo.latitude * 100d) != 0 || (int) (syncInfo.longitude * 100d) != 0) {
            JSONObject data;
            // Searches from the newest entry; entries that throw are skipped, and the break below
            // stops after the first match.
            for (int i = fragment.historyData.length() - 1; i >= 0; --i) {
              try {
                data = (JSONObject) fragment.historyData.get(i);
                if (data.getLong("userId") != syncInfo.userId
                    || data.getLong("sosId") != syncInfo.sosId) {
                  continue;
                }

                // An identical position and address leave nothing to store, so the whole handler
                // returns.
                if (syncInfo.latitude == data.getDouble("latitude")
                    && syncInfo.longitude == data.getDouble("longitude")
                    && StringUtils.equals(syncInfo.address, (String) data.get("address"))) {
                  return;
                }

                data.put("latitude", syncInfo.latitude);
                data.put("longitude", syncInfo.longitude);

                boolean dataUpdated = false;
                // For English the synced address is taken as final and marked synced. Other
                // languages use it only to fill a blank entry and mark the entry unsynced, so a
                // lookup in the current language follows.
                if ("en".equals(LocaleUtils.getLanguage3())) {
                  if (!StringUtils.isWhitespace(syncInfo.address)) {
                    data.put("address", syncInfo.address);
                    data.put("is_sync", true);
                    dataUpdated = true;
                  } else {
                    data.put("is_sync", false);
                  }
                } else {
                  dataUpdated = false;
                  if (StringUtils.isWhitespace(data.getString("address"))
                      && !StringUtils.isWhitespace(syncInfo.address)) {
                    data.put("address", syncInfo.address);
                  }
                  data.put("is_sync", false);
                }

                JSONObject savedData = new JSONObject();
                savedData.put("SOS_HISTORY", SosHistoryFragment.mRecvHistory);
                LocalUser.getSharedInstance().getPreferences()
                    .setString("SOS_RECV", savedData.toString());

                // An unsynced entry gets a background lookup seeded with its current address,
                // which AddressLookupTask compares against so an unchanged address is not
                // rewritten.
                if (!dataUpdated && ((int) (syncInfo.latitude * 100d) != 0 || (int) (syncInfo.longitude * 100d) != 0)) {
                  syncInfo.address = data.getString("address");
                  new AddressLookupTask(fragment).execute(new LocationSyncInfo[]{syncInfo});
                }

                // The list is redrawn now if the fragment is resumed with a list widget; otherwise
                // a refresh is marked pending, which SyncPendingLocationsTask later flushes.
                if (dataUpdated) {
                  // global ui refresh
                  if (SosHistoryFragment.isResumed(fragment) && fragment.listWidget != null) {
                    fragment.listWidget.getAdapter().notifyDataSetChanged();
                    SosHistoryFragment.setRefreshPending(fragment, false);
                  } else {
                    SosHistoryFragment.setRefreshPending(fragment, true);
                  }
                }
              } catch (Exception e) {
                continue;
              }

              // Reached only after a matching entry was processed, so at most one entry is updated
              // per message.
              break;
            }
          }

        }
      }
    }
  }
}
