/*
 * Queues an address lookup for each history entry that is not yet marked synced and has a known
 * position, then flushes any refresh left pending. It holds the history array's lock while
 * scanning and sets the fragment paused. One AddressLookupTask is created per entry; their results
 * arrive later and are not waited for.
 */
package unnamed;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.chat.SosHistoryFragment;

import org.json.JSONObject;

public class SyncPendingLocationsTask implements Runnable {

  final SosHistoryFragment fragment;

  public SyncPendingLocationsTask(SosHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.historyData != null) {
      synchronized (fragment.historyData) {
        if (fragment.historyData != null) {
          SosHistoryFragment.setPaused(fragment, true);
          JSONObject data;
          for (int i = fragment.historyData.length() - 1; i >= 0; --i) {
            try {
              data = (JSONObject) fragment.historyData.get(i);
              // Entries already synced are skipped, and so are entries without an is_sync field,
              // since the thrown exception also continues the loop.
              if (data.getBoolean("is_sync")) {
                continue;
              }

              double latitude = data.getDouble("latitude");
              double longitude = data.getDouble("longitude");

              // Positions that truncate to zero at two decimals count as unset and are not looked
              // up.
              if ((int) (latitude * 100d) == 0 && (int) (longitude * 100d) == 0) {
                continue;
              }

              long userId = data.getLong("userId");
              long sosId = data.getLong("sosId");

              String address = data.getString("address");

              LocationSyncInfo syncInfo = new LocationSyncInfo(userId, sosId,
                  latitude, longitude, address);

              // The entry's current address goes along so the lookup can skip an unchanged result.
              new AddressLookupTask(fragment).execute(new LocationSyncInfo[]{syncInfo});

            } catch (Exception e) {
              continue;
            }
          }
        }
      }
    }

    // Runs after the loop, so it shows only updates applied before this run, not the results of
    // the lookups just queued; the pending flag is cleared in either case.
    if (SosHistoryFragment.isRefreshPending(fragment) && fragment.listWidget != null) {
      fragment.listWidget.getAdapter().notifyDataSetChanged();
    }
    SosHistoryFragment.setRefreshPending(fragment, false);
  }
}
