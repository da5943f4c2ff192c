/*
 * Reloads the profile image view from the current user's friend record, with no callback. Then it
 * posts NOTIFICATION_FRIENDS_UPDATED through the shared NotificationCenter, after the reload has
 * been started.
 */
package unnamed;

import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.util.DrawProfileImage;
import com.callenor.sos.util.NotificationCenter;

public class ProfileRefreshRunnable implements Runnable {
    final ProfileActivity activity;

    public ProfileRefreshRunnable(ProfileActivity profileactivity) {
        activity = profileactivity;
    }

    @Override
    public void run() {
        DrawProfileImage.loadMemberProfileImage(activity.profileImage, ProfileActivity.getUser(activity).getFriend(), null);
        NotificationCenter.getInstance().notify(FriendManager.NOTIFICATION_FRIENDS_UPDATED);
    }
}
