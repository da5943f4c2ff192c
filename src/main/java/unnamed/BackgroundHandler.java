/*
 * Handles the app's move to the background through MessengerService's static helpers: it stamps
 * the current time, drops the pending ping alarm, then restarts the ping timer. The message
 * content is never read.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

/**
 * The app went to the back: note the time and ping at the background interval from now on.
 */
public class BackgroundHandler implements NotificationHandler {

    public BackgroundHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        MessengerService.setLastActivityTime(this.service, System.currentTimeMillis());
        MessengerService.clearPingAlarm(this.service);
        MessengerService.restartPingTimer(this.service);
    }

    final MessengerService service;
}
