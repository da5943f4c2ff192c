/*
 * Resets the ping schedule on each message by cancelling any pending ping alarm and only then
 * starting the ping timer, so the timer restarts from a cleared alarm.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class ServiceInitHandler implements NotificationHandler {

    public ServiceInitHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        MessengerService.cancelPingAlarm(this.service);
        MessengerService.startPingTimer(this.service);
    }

    final MessengerService service;
}
