/*
 * Applies a location sync for the user's own current SOS to the send history. Only syncs whose
 * sosId equals the current sync id are taken, and only the newest three history entries are
 * searched. The first matching entry gets the new coordinates and the send history is saved. The
 * address is then either shown at once or resolved by an AddressLookupTask, as in the receiving
 * handler.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.LocaleUtils;
import com.callenor.sos.util.NotificationHandler;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class SendSyncHandler implements NotificationHandler {

  final SosHistoryFragment fragment;

  public SendSyncHandler(SosHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (fragment.historyData != null) {
      // Locks the history array, the same monitor that AddressLookupTask and
      // SyncPendingLocationsTask use, so their edits of entries do not interleave with this one.
      synchronized (fragment.historyData) {
        LocationSyncInfo syncInfo = (LocationSyncInfo) msg.obj;
        if (fragment.historyData != null && syncInfo != null
            && syncInfo.sosId == GlobalApplication.mSyncId) {
          if ((int) (syncInfo.latitude * 100d) != 0 || (int) (syncInfo.longitude * 100d) != 0) {
            JSONObject data;

            // only the three most recent entries are checked
            int i = fragment.historyData.length() - 1;
            // i and cnt advance together, so a non-matching or failing entry still counts toward
            // the limit; with ten entries, indices 9, 8 and 7 are checked.
            for (int cnt = 0; cnt < 3 && i >= 0; --i, ++cnt) {
              try {
                data = (JSONObject) fragment.historyData.get(i);

                if (data.getLong("userId") != syncInfo.userId
                    || data.getLong("sosId") != syncInfo.sosId) {
                  continue;
                }

                if (syncInfo.latitude == data.getDouble("latitude")
                    && syncInfo.longitude == data.getDouble("longitude")
                    && StringUtils.equals(syncInfo.address, data.getString("address"))) {
                  // Identical state needs no save and no lookup.
                  return;
                }

                data.put("latitude", syncInfo.latitude);
                data.put("longitude", syncInfo.longitude);

                boolean dataUpdated = false;
                // English takes the synced address as final. Other languages only fill a blank
                // entry and leave it unsynced, so a lookup in the current language follows.
                if ("en".equals(LocaleUtils.getLanguage3())) {
                  if (!StringUtils.isWhitespace(syncInfo.address)) {
                    data.put("address", syncInfo.address);
                    data.put("is_sync", true);
                    dataUpdated = true;
                  } else {
                    dataUpdated = false;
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
                // Saves the static send history under SOS_SEND, the same key AddressLookupTask
                // writes in send mode.
                savedData.put("SOS_HISTORY", SosHistoryFragment.mSendHistory);
                LocalUser.getSharedInstance().getPreferences()
                    .setString("SOS_SEND", savedData.toString());

                // The current address goes along so the lookup can skip an unchanged result.
                if (!dataUpdated && ((int) (syncInfo.latitude * 100d) != 0 || (int) (syncInfo.longitude * 100d) != 0)) {
                  syncInfo.address = data.getString("address");
                  new AddressLookupTask(fragment).execute(new LocationSyncInfo[]{syncInfo});
                }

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

              // Reached only after a match, so at most one entry is updated per message.
              break;
            }
          }
        }
      }
    }
  }
}
