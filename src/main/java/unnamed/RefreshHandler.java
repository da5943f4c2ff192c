/*
 * On each message, restarts the service's ping timer, starts an asynchronous friend update with
 * both flags false, and cancels all pending emoticon image loads.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.thumbnailcache.EmoticonImageLoader;
import com.callenor.sos.util.NotificationHandler;

public class RefreshHandler implements NotificationHandler {

    public RefreshHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        MessengerService.startPingTimer(this.service);
        FriendManager.getInstance().updateFriendsAsync(null, false, false);
        EmoticonImageLoader.getInstance().cancelAll();
    }

    final MessengerService service;
}
