/*
 * Handles the response to a profile image update. It reads the member section of the parsed
 * response and checks both the profileImageUrl and fullProfileImageUrl values. If both are
 * present, it stores them on the local user, resets the profile upload state and posts the
 * friends-updated notification. It returns false when either URL is empty or blank.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.ChatUploadManager;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;

public final class ProfileImageUpdater extends HttpJobExecutor<ConnectionInfo> {
    final ChatUploadManager messageService;
    public ProfileImageUpdater(ChatUploadManager manager, HttpReqData data) {
        super(data);
        this.messageService = manager;
    }

    @Override
    public final void onConnectionInfo(ConnectionInfo info) {
    }

    @Override
    public final boolean onParsed(ConnectionCallback callback) {
        boolean updated = true;
        ConnectionInfo member = ((ConnectionInfo) callback).getSubInfo(Actions.member);
        String profileImageUrl = member.getString(Actions.profileImageUrl);
        String fullProfileImageUrl = member.getString(Actions.fullProfileImageUrl);
        // StringUtils.isWhitespace is true for an empty or blank string and false for null, so
        // only empty or blank values take this branch.
        if((StringUtils.isWhitespace(profileImageUrl)) || (StringUtils.isWhitespace(fullProfileImageUrl))) {
            updated = false;
        }
        else {
            // The URLs are stored before the upload state is reset and the notification is posted,
            // so listeners reacting to the notification read the new URLs.
            LocalUser.getSharedInstance().setProfileImageUrl(profileImageUrl);
            LocalUser.getSharedInstance().setFullProfileImageUrl(fullProfileImageUrl);
            LocalUser.getSharedInstance().resetProfileUpload();
            NotificationCenter.getInstance().notify(FriendManager.NOTIFICATION_FRIENDS_UPDATED);
        }
        return updated;
    }
}
