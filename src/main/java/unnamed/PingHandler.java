/*
 * Notification handler that schedules a connection wake-up with the reason "ping alarm" and then
 * restarts the service's ping timer, so each alarm sets up the next one.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

/**
 * On the ping alarm, pings the server (or reconnects when not logged in) and sets the next alarm.
 */
public class PingHandler implements NotificationHandler {

    public PingHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        LocoHelper.getInstance().scheduleWakeUp("ping alarm");
        MessengerService.restartPingTimer(this.service);
    }

    final MessengerService service;
}
