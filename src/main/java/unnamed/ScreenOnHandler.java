/*
 * On each message, restarts the reconnect only when the helper is not logged in and the AOM push
 * service is unavailable; otherwise nothing happens.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class ScreenOnHandler implements NotificationHandler {
    public ScreenOnHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        if(!LocoHelper.getInstance().isLoggedIn() && !AOMPushManager.getSharedInstance().isServiceAvailable()) {
            MessengerService.triggerRestartReconnect(this.service, "screen on", false);
        }
    }

    final MessengerService service;
}
