/*
 * When the helper is not logged in, compares the total unread count with the receive-sync count.
 * Any surplus is reported to the AOM push manager as missed messages and shown in a debug toast.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.message.ChatRoomUnreadCounter;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.NotificationHandler;

public class UnreadCountHandler implements NotificationHandler {

    public UnreadCountHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if(!LocoHelper.getInstance().isLoggedIn()) {
            int unreads = ChatRoomUnreadCounter.getTotalUnreadCount();
            int syncs = MessengerManager.getInstance().getReceiveSyncCount();

            // Only a surplus counts: 7 unreads and 4 syncs add 3 missed messages and show "unread
            // counts mismatched 4/7". Equal or fewer unreads do nothing.
            if(unreads>syncs) {
                AOMPushManager.getSharedInstance().addMissedMessages(unreads-syncs);
                new NotificationController(MessengerService.getServiceInstance(this.service));
                NotificationController.showDebugToast(String.format("unread counts mismatched %s/%s", syncs, unreads));
            }
        }
    }

    final MessengerService service;
}
