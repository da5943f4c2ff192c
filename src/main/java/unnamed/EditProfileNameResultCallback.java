package unnamed;

import com.callenor.sos.activity.ActivityFinishCallback;
import com.callenor.sos.activity.ActivityResult;
import com.callenor.sos.activity.setting.EditProfileNameActivity;

public class EditProfileNameResultCallback
    implements ActivityFinishCallback
{

    public EditProfileNameResultCallback(EditProfileNameActivity editprofilenameactivity)
    {
        activity = editprofilenameactivity;
    }

    @Override
    public void onFinish(ActivityResult activityresult)
    {
        // Saving runs when the finish callback fires, whatever the result, which is ignored.
        EditProfileNameActivity.saveName(activity);
    }

    final EditProfileNameActivity activity;
}
