/*
 * On click, opens EditProfileNameActivity from the profile screen's host activity with request
 * code 100, the same code the status message editor uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.setting.EditProfileNameActivity;
import com.callenor.sos.activity.setting.ProfileActivity;

public class ProfileNameClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    
    public ProfileNameClickListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(ProfileActivity.getHostActivity(activity), EditProfileNameActivity.class), 100);
    }
}
