/*
 * Handles a tap in the province list: stores the tapped position as provinceIndex, marks that row
 * selected in the province adapter, redraws the list and then rebuilds the city list on the
 * activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.callenor.sos.activity.setting.SelectAreaActivity;

public class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAreaActivity activity;

    public AreaItemClickListener(SelectAreaActivity selectareaactivity) {
        activity = selectareaactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.provinceIndex = i;
        activity.provinceAdapter.setSelected(activity.provinceIndex);
        activity.provinceAdapter.notifyDataSetChanged();
        activity.setupCityList();
    }
}
