/*
 * Item listener that sends the feedback through FeedbackActivity.sendFeedback when any action item
 * is clicked, whichever item it is.
 */
package unnamed;

import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.ItemListener;
import com.callenor.sos.activity.setting.FeedbackActivity;

public class FeedbackResultCallback
    implements ItemListener
{

    public FeedbackResultCallback(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    public void onItemClicked(ActionItem item)
    {
        FeedbackActivity.sendFeedback(activity);
    }

    final FeedbackActivity activity;
}
