/*
 * HTTP job for a status message change that holds one string and passes it as a path to
 * FileUtil.deleteFile. That file is deleted when connection info arrives and again after a parsed
 * response, which also refreshes the activity layout.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.util.FileUtil;

public class ProfileStatusJob extends HttpJobExecutor {
    final ProfileActivity activity;
    private final String statusMessage;

    public ProfileStatusJob(ProfileActivity profileactivity, String s) {
        activity = profileactivity;
        statusMessage = s;
    }

    @Override
    public final void onConnectionInfo(ConnectionInfo connectioninfo) {
        FileUtil.deleteFile(statusMessage);
    }

    @Override
    public boolean onParsed(ConnectionCallback callback) {
        activity.refreshLayout();
        FileUtil.deleteFile(statusMessage);
        return true;
    }
}
