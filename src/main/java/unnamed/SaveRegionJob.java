/*
 * After the region save response is parsed, stores the region string under SOS_Region in the
 * user's preferences, sets result code -1 (RESULT_OK) and finishes the area selection screen.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.setting.SelectAreaActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

public class SaveRegionJob extends HttpJobExecutor {
    private final SelectAreaActivity activity;
    private final String region;

    public SaveRegionJob(HttpReqData httpreqdata, SelectAreaActivity selectareaactivity, String s) {
        super(httpreqdata);
        activity = selectareaactivity;
        region = s;
    }

    @Override
    public boolean onParsed(ConnectionCallback callback) {
        SelectAreaActivity.getUser(activity).getPreferences().setString("SOS_Region", region);
        activity.setResult(-1);
        activity.finish();
        return true;
    }
}
