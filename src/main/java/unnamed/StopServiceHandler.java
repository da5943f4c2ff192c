/*
 * Stops the wrapped service via stopSelf whenever a message arrives, whatever the message holds.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.service.BaseService;
import com.callenor.sos.util.NotificationHandler;

public class StopServiceHandler implements NotificationHandler {

    public StopServiceHandler(BaseService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        this.service.stopSelf();
    }

    final BaseService service;
}
