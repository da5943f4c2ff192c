/*
 * Handles an AOM-unavailable notification by asking the service to restart its reconnect, and
 * schedules a wake-up instead when that call returns false.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class AomUnavailableHandler implements NotificationHandler {

    public AomUnavailableHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // A true result from triggerRestartReconnect ends handling. The wake-up is scheduled only
        // on false, and only while the helper reports a login.
        if(!MessengerService.triggerRestartReconnect(this.service, "aom unavailable", false)) {
            if(LocoHelper.getInstance().isLoggedIn()) {
                LocoHelper.getInstance().scheduleWakeUp("aom unavailable");
            }
        }
    }

    final MessengerService service;
}
