/*
 * HTTP response handler that asks the profile activity to refresh its profile in its background
 * step; the message itself is not read.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.data.HttpHandler;

public class ProfileRefreshHandler extends HttpHandler {
    final ProfileActivity activity;
    
    public ProfileRefreshHandler(ProfileActivity profileactivity) {
        activity = profileactivity;
    }
    
    @Override
    public void handleBackground(Message message) {
        activity.refreshProfile();
    }
}
