package unnamed;

import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.ItemListener;
import com.callenor.sos.activity.setting.SelectAreaActivity;

/**
 * Confirm item of the title bar: hands over to SelectAreaActivity.doFinish; the item itself is
 * not read.
 */
public class SelectAreaFinishListener implements ItemListener {
    final SelectAreaActivity activity;
    
    public SelectAreaFinishListener(SelectAreaActivity selectareaactivity) {
        activity = selectareaactivity;
    }
    
    @Override
    public void onItemClicked(ActionItem item) {
        SelectAreaActivity.doFinish(activity);
    }
}
