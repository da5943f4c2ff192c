/*
 * Updates the user's profile photo from uploaded media info through the given request handler.
 */
package unnamed;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.ChatUploadManager;

public final class RefreshDataTask implements Runnable {
    final ChatUploadManager owner;
    final MediaFileInfo data;
    final HttpRequestHandler handler;

    public RefreshDataTask(ChatUploadManager owner, MediaFileInfo data,
            HttpRequestHandler handler) {
        this.owner = owner;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The uploaded file path is saved only while a profile upload retry is flagged; otherwise
        // the photo update runs alone.
        if (LocalUser.getSharedInstance().isProfileUploadRetry()) {
            LocalUser.getSharedInstance().setTempProfileUploadedFilePath(data.getUploadedFilePath());
        }

        DataManager.updateProfilePhoto(handler, data);
    }
}
