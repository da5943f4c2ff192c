/*
 * Item listener for the profile-name screen: any action item click runs the activity's saveName,
 * the same path the keyboard's done action takes.
 */
package unnamed;

import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.ItemListener;
import com.callenor.sos.activity.setting.EditProfileNameActivity;

public class EditProfileNameResultCallback
    implements ItemListener
{

    public EditProfileNameResultCallback(EditProfileNameActivity editprofilenameactivity)
    {
        activity = editprofilenameactivity;
    }

    @Override
    public void onItemClicked(ActionItem item)
    {
        EditProfileNameActivity.saveName(activity);
    }

    final EditProfileNameActivity activity;
}
