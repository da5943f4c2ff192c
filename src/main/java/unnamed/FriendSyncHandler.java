/*
 * Starts an asynchronous friend-list update, with a null first argument and both flags true, each
 * time a message arrives.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class FriendSyncHandler implements NotificationHandler {

    public FriendSyncHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        FriendManager.getInstance().updateFriendsAsync(null, true, true);
    }

    final MessengerService service;
}
