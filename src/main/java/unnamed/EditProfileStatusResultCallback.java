/*
 * Item listener that runs the status activity's saveStatus whenever an action item is clicked; it
 * does not inspect the item, so every item it is attached to triggers a save.
 */
package unnamed;

import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.ItemListener;
import com.callenor.sos.activity.setting.EditProfileStatusMessageActivity;

public class EditProfileStatusResultCallback
    implements ItemListener
{

    public EditProfileStatusResultCallback(EditProfileStatusMessageActivity editprofilestatusmessageactivity)
    {
        activity = editprofilestatusmessageactivity;
    }

    @Override
    public void onItemClicked(ActionItem item)
    {
        EditProfileStatusMessageActivity.saveStatus(activity);
    }

    final EditProfileStatusMessageActivity activity;
}
