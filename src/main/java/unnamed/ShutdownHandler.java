/*
 * On each message, cancels the reconnect alarm and then calls dispose2 on the service's backoff
 * policy, in that order.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class ShutdownHandler implements NotificationHandler {

    public ShutdownHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        MessengerService.cancelReconnectAlarm(this.service);
        MessengerService.getBackoffPolicy(this.service).dispose2();
    }

    final MessengerService service;
}
