/*
 * Opens a map screen for a clicked SOS history row. It reads the row's coordinates and picks the
 * Baidu map activity only when the device's last position and the target position allow it;
 * otherwise it picks the Google map activity. The entry is passed on as a pipe-separated message
 * string, and send mode is marked with a type extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.callenor.sos.activity.chat.SosExpandableListAdapter;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.chat.SosItem;
import com.callenor.sos.activity.maps.MapProvider;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.application.GlobalApplication;

import org.json.JSONException;

public class SosItemClickListener implements ExpandableListView.OnChildClickListener {

  final SosHistoryFragment fragment;

  public SosItemClickListener(SosHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
      long id) {

    // The row view's tag holds the adapter item, so a view without that tag fails the cast.
    SosExpandableListAdapter.SosListItem itemObj = (SosExpandableListAdapter.SosListItem) v.getTag();
    SosItem item = itemObj.item;

    Intent intent = null;
    double latitude = 0d;
    double longitude = 0d;

    // Missing coordinates leave 0, which the choice below treats as an unknown position.
    try {
      latitude = item.data.getDouble("latitude");
      longitude = item.data.getDouble("longitude");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Baidu maps only when both the own and the target position lie in China
    if (((int) (GlobalApplication.last_latitude * 100d) == 0 && (int) (GlobalApplication.last_longitude * 100d) == 0 && (int) (latitude * 100d) == 0 && (int) (longitude * 100d) == 0)
        || !MapProvider.isChinaRegion(GlobalApplication.last_latitude, GlobalApplication.last_longitude)
        || (((int) (latitude * 100d) != 0 || (int) (longitude * 100d) != 0)
        && !MapProvider.isChinaRegion(latitude, longitude))) {
      // Google is chosen when all positions are unknown, when the device is outside China, or when
      // a known target is outside China; an unknown target with the device in China still goes to
      // Baidu.
      intent = new Intent(SosHistoryFragment.getHostActivity(fragment), GoogleMapActivity.class);
    } else {
      intent = new Intent(SosHistoryFragment.getHostActivity(fragment), BaiduMapActivity.class);
    }

    if (fragment.sendMode) {
      intent.putExtra("type", "send");
    }
    try {
      // The fields are userId, latitude, longitude, sosId and address, then four fixed zeros, e.g.
      // "5|31.2|121.5|9|Main St|0|0|0|0". If a field fails to read, no msg extra is added, but the
      // activity is still started.
      intent.putExtra("msg", new StringBuilder(String.valueOf(item.data.getInt("userId"))).append("|").append(latitude)
          .append("|").append(longitude).append("|")
          .append(item.data.getLong("sosId")).append("|")
          .append(item.data.getString("address")).append("|0|0|0|0").toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    fragment.startActivity(intent);

    return true;
  }
}
