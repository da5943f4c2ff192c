/*
 * Runs on the wake-up message through the service's static accessors and does nothing unless all
 * four checks hold.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

/**
 * On the wake-up alarm, reconnects a running service that is logged out and whose reconnect time
 * has passed (or was never set).
 */
public class WakeUpHandler implements NotificationHandler {

    public WakeUpHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // The checks are: the service is running, the user is fully authenticated, there is no
        // login, and the reconnect time is in the past; a reconnect time still in the future
        // leaves the reconnect to its alarm.
        if (MessengerService.isRunning(this.service) && MessengerService.getLocalUser(this.service).isFullyAuthenticated()
                && !LocoHelper.getInstance().isLoggedIn() && MessengerService.getReconnectTime(this.service) < System.currentTimeMillis()) {
            // The pending reconnect alarm is cleared before the reconnect starts, so the two do
            // not both fire.
            MessengerService.clearReconnectAlarm(this.service);
            MessengerService.triggerReconnect(this.service, "wake up alarm");
        }
    }

    final MessengerService service;
}
