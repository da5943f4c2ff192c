/*
 * Records the current wall-clock time in milliseconds as the service's last activity time on each
 * message.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class TimestampHandler implements NotificationHandler {

    public TimestampHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        MessengerService.setLastActivityTime(this.service, System.currentTimeMillis());
    }

    final MessengerService service;
}
