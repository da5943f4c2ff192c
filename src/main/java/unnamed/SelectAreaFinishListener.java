package unnamed;

import com.callenor.sos.activity.ActivityFinishCallback;
import com.callenor.sos.activity.ActivityFinishEvent;
import com.callenor.sos.activity.setting.SelectAreaActivity;

/**
 * Finish callback that hands the event to SelectAreaActivity.doFinish; the event itself is not
 * read.
 */
public class SelectAreaFinishListener implements ActivityFinishCallback {
    final SelectAreaActivity activity;
    
    public SelectAreaFinishListener(SelectAreaActivity selectareaactivity) {
        activity = selectareaactivity;
    }
    
    @Override
    public void onFinish(ActivityFinishEvent event) {
        SelectAreaActivity.doFinish(activity);
    }
}
