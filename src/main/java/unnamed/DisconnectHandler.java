/*
 * Reacts to a disconnection notification by cancelling the ping alarm. While the service runs, it
 * then picks a reconnect path from the DisconnectionState in msg.obj.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.net.DisconnectionState;
import com.callenor.sos.receiver.ScreenReceiver;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class DisconnectHandler implements NotificationHandler {

    public DisconnectHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs before the running check, so the alarm is stopped even when the service is no
        // longer running.
        MessengerService.cancelPingAlarm(this.service);

        if(!MessengerService.isRunning(this.service)) {
            return;
        }

        // msg.obj must be a DisconnectionState; a null value throws NullPointerException at this
        // switch. States other than the two cases do nothing.
        switch((DisconnectionState)msg.obj) {
            case DISCONNECTED: {
                MessengerService.triggerReconnect(this.service, "Loco disconnected");
                return;
            }

            case CONNECTION_REFUSED: {
                // With the screen on, a plain reconnect is triggered; with it off, the service
                // advances and reconnects with a refused reason.
                if(ScreenReceiver.wasScreenOn()) {
                    MessengerService.triggerReconnect(this.service, "Loco disconnected");
                } else {
                    MessengerService.advanceAndReconnect(this.service, "Loco connection refused");
                }

                return;
            }
        }
    }

    final MessengerService service;
}
