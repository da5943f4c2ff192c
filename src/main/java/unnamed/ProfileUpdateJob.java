/*
 * After a parsed profile update response, clears the user's profile image URL, refreshes the
 * activity layout in that order and returns true.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

public class ProfileUpdateJob extends HttpJobExecutor {
    final ProfileActivity activity;

    public ProfileUpdateJob(ProfileActivity profileactivity, HttpReqData httpreqdata) {
        super(httpreqdata);
        activity = profileactivity;
    }

    @Override
    public boolean onParsed(ConnectionCallback callback) {
        ProfileActivity.getUser(activity).clearProfileImageUrl();
        activity.refreshLayout();
        return true;
    }
}
