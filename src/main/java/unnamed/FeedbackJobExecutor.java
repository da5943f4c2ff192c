/*
 * HTTP job for sending feedback: in onResponse it sets RESULT_OK (-1) and closes the feedback
 * screen without examining the status code argument.
 */
package unnamed;

import com.callenor.sos.activity.setting.FeedbackActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

public class FeedbackJobExecutor extends HttpJobExecutor
{

    public FeedbackJobExecutor(HttpReqData httpreqdata, FeedbackActivity feedbackactivity)
    {
        super(httpreqdata);
        activity = feedbackactivity;
    }

    @Override
    public final boolean onResponse(int i, ConnectionCallback connectioncallback)
    {
        activity.setResult(-1);
        activity.finish();
        return true;
    }

    private final FeedbackActivity activity;
}
