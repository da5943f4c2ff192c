/*
 * Handles a tap in the city list: stores the position as cityIndex, marks that row selected in the
 * city adapter, redraws the list and then rebuilds the district list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.callenor.sos.activity.setting.SelectAreaActivity;

public class SubAreaItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAreaActivity activity;

    public SubAreaItemClickListener(SelectAreaActivity selectareaactivity) {
        activity = selectareaactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.cityIndex = i;
        activity.cityAdapter.setSelected(activity.cityIndex);
        activity.cityAdapter.notifyDataSetChanged();
        activity.setupDistrictList();
    }
}
