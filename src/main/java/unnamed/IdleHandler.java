/*
 * Notification handler that acts only when the push service reports itself available. It then
 * stops the messenger service, cancels its reconnect alarm, clears its ping alarm and disconnects,
 * giving the last activity time as the reason.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

/**
 * Once the device is idle, hands over to push when the push service is available: the service
 * stops reconnecting and the connection is closed. Push, the screen or the network start it again.
 */
public class IdleHandler implements NotificationHandler {

    public IdleHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // When push is unavailable nothing here changes, so the connection stays open and its
        // alarms keep firing.
        if (AOMPushManager.getSharedInstance().isServiceAvailable()) {
            MessengerService.stopRunning(this.service);
            MessengerService.cancelReconnectAlarm(this.service);
            MessengerService.clearPingAlarm(this.service);
            LocoHelper.getInstance().disconnect("idle since " + MessengerService.getLastActivityTime(this.service));
        }
    }

    final MessengerService service;
}
