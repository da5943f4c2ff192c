/*
 * Item click handler for the more-settings list: it reads the action string of the item at the
 * clicked position from the activity's list and asks the shared preferences object to open that
 * menu in the activity's fragment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.callenor.sos.activity.setting.MoreSettingActivity;
import com.callenor.sos.activity.setting.MoreSettingItem;

public class MoreSettingItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public MoreSettingItemClickListener(MoreSettingActivity moresettingactivity)
    {
        activity = moresettingactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String action = ((MoreSettingItem)MoreSettingActivity.getItems(activity).get(i)).action;
        MoreSettingActivity.getPreferences().openMenu(action, MoreSettingActivity.getFragment(activity));
    }

    final MoreSettingActivity activity;
}
