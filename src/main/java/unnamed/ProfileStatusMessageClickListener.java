/*
 * On click, opens EditProfileStatusMessageActivity from the host activity with request code 100.
 * The name editor uses the same code, so the two results cannot be told apart by request code
 * alone.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.callenor.sos.activity.setting.EditProfileStatusMessageActivity;
import com.callenor.sos.activity.setting.ProfileActivity;

public class ProfileStatusMessageClickListener implements android.view.View.OnClickListener {
    final ProfileActivity activity;

    public ProfileStatusMessageClickListener(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(ProfileActivity.getHostActivity(activity), EditProfileStatusMessageActivity.class), 100);
    }
}
