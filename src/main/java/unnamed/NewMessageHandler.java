/*
 * Notification handler that, on every message, triggers the messenger service's restart-reconnect
 * with a fixed reason string and false as the third argument, as the network receiver does.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

/**
 * Push announced a new message: reconnect at once to fetch it.
 */
public class NewMessageHandler implements NotificationHandler {

    public NewMessageHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        MessengerService.triggerRestartReconnect(this.service, "new message by push", false);
    }

    final MessengerService service;
}
