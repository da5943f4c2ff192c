/*
 * Handles a tap in the district list, the last of the three area lists: stores the position as
 * districtIndex, marks that row selected and redraws the list, with no further list to rebuild.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.callenor.sos.activity.setting.SelectAreaActivity;

public class ThirdAreaItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAreaActivity activity;
    
    public ThirdAreaItemClickListener(SelectAreaActivity selectareaactivity) {
        activity = selectareaactivity;
    }
    
    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.districtIndex = i;
        activity.districtAdapter.setSelected(activity.districtIndex);
        activity.districtAdapter.notifyDataSetChanged();
    }
}
