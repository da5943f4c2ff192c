package unnamed;

import com.callenor.sos.activity.ActivityFinishCallback;
import com.callenor.sos.activity.ActivityResult;
import com.callenor.sos.activity.setting.EditProfileStatusMessageActivity;

public class EditProfileStatusResultCallback
    implements ActivityFinishCallback
{

    public EditProfileStatusResultCallback(EditProfileStatusMessageActivity editprofilestatusmessageactivity)
    {
        activity = editprofilestatusmessageactivity;
    }

    @Override
    public void onFinish(ActivityResult activityresult)
    {
        // Runs saveStatus on finish without looking at the result passed in.
        EditProfileStatusMessageActivity.saveStatus(activity);
    }

    final EditProfileStatusMessageActivity activity;
}
