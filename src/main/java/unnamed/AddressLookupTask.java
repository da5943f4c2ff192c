/*
 * Resolves a position to a street address off the UI thread and writes it into the matching SOS
 * history entries. onPreExecute clears the updated flag and unpauses the fragment, doInBackground
 * calls lookupAddress, and onPostExecute hands over to onLookupResult on the UI thread. There the
 * list is redrawn if the fragment is resumed, or a refresh is marked pending. The history array is
 * shared with the sync handlers and is locked while its entries change.
 */
package unnamed;

import android.os.AsyncTask;

import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.chat.BaseChatInfo;
import com.callenor.sos.util.LocaleUtils;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddressLookupTask
    extends AsyncTask<LocationSyncInfo, Void, BaseChatInfo> {

  /**
   * Set by the background step when any entry changed; read afterwards on the UI thread to decide
   * whether to refresh.
   */
  boolean updated;
  final SosHistoryFragment fragment;

  AddressLookupTask(SosHistoryFragment fragment) {
    this.fragment = fragment;
  }

  protected BaseChatInfo lookupAddress(LocationSyncInfo... syncInfoList) {
    // Only the first argument is used, so an empty call would throw
    // ArrayIndexOutOfBoundsException.
    LocationSyncInfo syncInfo = syncInfoList[0];

    JSONArray resultsJson = null;
    try {
      // A failure in fetching or parsing, or an empty results array, ends the task with no change.
      String json = GoogleMapActivity.getJSONAddress(
          syncInfo.latitude, syncInfo.longitude, LocaleUtils.getLanguage3());
      Logger.d(new StringBuilder("googleMap search result ==> ").append(json).toString());
      JSONObject searchResult = new JSONObject(json);
      resultsJson = searchResult.getJSONArray("results");
      if (0 >= resultsJson.length()) {
        return null;
      }
    } catch (Exception e1) {
      Logger.w(e1);
      return null;
    }

    try {
      JSONObject addrJson = null;
      // The first result is taken as the address to store.
      addrJson = resultsJson.getJSONObject(0);
      String address = addrJson.getString("formatted_address");

      // Blank addresses are skipped, and so are addresses equal to the one the entry already
      // holds, so a repeated lookup does not rewrite storage.
      if (!StringUtils.isWhitespace(address)
          && !StringUtils.equals(address, syncInfo.address)) {
        if (fragment.historyData != null) {
          synchronized (fragment.historyData) {
            // Checked again inside the lock because the field can change between the first test
            // and getting the monitor.
            if (fragment.historyData != null) {
              JSONObject data;

              // Walks from newest to oldest and updates every entry that matches both userId and
              // sosId, not just the first.
              for (int i = fragment.historyData.length() - 1; i >= 0; --i) {
                try {
                  data = (JSONObject) fragment.historyData.get(i);
                  if (syncInfo.userId != data.getLong("userId")
                      || syncInfo.sosId != data.getLong("sosId")) {
                    continue;
                  }

                  updated = true;
                  SosHistoryFragment.setPaused(fragment, true);

                  data.put("address", address);
                  data.put("is_sync", true);

                  // After each match, the static send or receive list is saved, under SOS_SEND in
                  // send mode and under SOS_RECV otherwise.
                  JSONObject savedData = new JSONObject();

                  if (fragment.sendMode) {
                    savedData.put("SOS_HISTORY", SosHistoryFragment.mSendHistory);
                    LocalUser.getSharedInstance().getPreferences()
                        .setString("SOS_SEND", savedData.toString());
                  } else {
                    savedData.put("SOS_HISTORY", SosHistoryFragment.mRecvHistory);
                    LocalUser.getSharedInstance().getPreferences()
                        .setString("SOS_RECV", savedData.toString());
                  }
                } catch (Exception e) {
                  // ignore
                }
              }
              return null;
            }
          }
        }
      }
    } catch (Exception e) {
      // ignore
    }

    return null;
  }

  /**
   * A change is shown at once only when the fragment is resumed and has a list widget; otherwise
   * it is left pending for a later refresh.
   */
  protected void onLookupResult(BaseChatInfo result) {
    super.onPostExecute(result);

    if (updated) {
      // global ui refresh
      if (SosHistoryFragment.isResumed(fragment) && fragment.listWidget != null) {
        fragment.listWidget.getAdapter().notifyDataSetChanged();
        SosHistoryFragment.setRefreshPending(fragment, false);
      } else {
        SosHistoryFragment.setRefreshPending(fragment, true);
      }
    }
  }

  @Override
  protected BaseChatInfo doInBackground(LocationSyncInfo... syncInfos) {
    return lookupAddress(syncInfos);
  }

  @Override
  protected void onPostExecute(BaseChatInfo baseChatInfo) {
    onLookupResult(baseChatInfo);
  }

  @Override
  protected void onPreExecute() {
    // Every run starts with no change recorded and with the fragment's paused flag cleared.
    updated = false;
    SosHistoryFragment.setPaused(fragment, false);
  }
}
