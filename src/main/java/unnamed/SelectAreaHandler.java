/*
 * Handler for which every message, whatever its content, makes the area selection activity build
 * its province list. It runs on the thread of the looper the handler was created on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.callenor.sos.activity.setting.SelectAreaActivity;

public class SelectAreaHandler extends Handler {
    final SelectAreaActivity activity;
    
    public SelectAreaHandler(SelectAreaActivity selectareaactivity) {
        activity = selectareaactivity;
    }
    
    @Override
    public void handleMessage(Message message) {
        activity.setupProvinceList();
    }
}
