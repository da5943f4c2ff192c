/*
 * Completes the sex-save request: after the response is parsed it stores the activity's current
 * choice in preferences under SOS_sex, reloads the profile image and returns true.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.DrawProfileImage;

public class ProfileSexSaveJob extends HttpJobExecutor {    
    final ProfileActivity activity;

    public ProfileSexSaveJob(ProfileActivity profileactivity, HttpReqData httpreqdata) {
        super(httpreqdata);
        activity = profileactivity;
    }

    @Override
    public boolean onParsed(ConnectionCallback callback) {
        String s;
        // isMale is read when the response arrives, not when the request was sent; true is stored
        // as "m" and false as "w".
        if (activity.isMale)
            s = "m";
        else
            s = "w";
        LocalUser.getSharedInstance().getPreferences().setString("SOS_sex", s);
        DrawProfileImage.loadMemberProfileImage(activity.profileImage, ProfileActivity.getUser(activity).getFriend(), null);
        return true;
    }
}
