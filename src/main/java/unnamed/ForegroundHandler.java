/*
 * Handles the app's move to the front through MessengerService's static helpers, choosing a path
 * by login state; the message content is never read.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

/**
 * The app came to the front: ping at the foreground interval, or reconnect at once when logged out.
 */
public class ForegroundHandler implements NotificationHandler {

    public ForegroundHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (LocoHelper.getInstance().isLoggedIn()) {
            // Mirrors BackgroundHandler, but with cancelPingAlarm and without stamping the
            // activity time.
            MessengerService.cancelPingAlarm(this.service);
            MessengerService.restartPingTimer(this.service);
        } else {
            // When logged out, a restart and reconnect is triggered with the reason
            // "foregrounded".
            MessengerService.triggerRestartReconnect(this.service, "foregrounded", false);
        }
    }

    final MessengerService service;
}
