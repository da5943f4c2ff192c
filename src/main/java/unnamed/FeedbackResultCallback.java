package unnamed;

import com.callenor.sos.activity.ActivityFinishCallback;
import com.callenor.sos.activity.ActivityResult;
import com.callenor.sos.activity.setting.FeedbackActivity;

public class FeedbackResultCallback
    implements ActivityFinishCallback
{

    public FeedbackResultCallback(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    public void onFinish(ActivityResult activityresult)
    {
        // Sends the feedback whenever the finish callback fires.
        FeedbackActivity.sendFeedback(activity);
    }

    final FeedbackActivity activity;
}
