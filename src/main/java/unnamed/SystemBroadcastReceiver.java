/*
 * Built with the service; every broadcast, whatever its action, clears the ping alarm and then
 * restarts the ping timer, in that order, so the old alarm is gone before the new one is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.service.MessengerService;

/**
 * System broadcast seen by the service (such as a clock change): the ping alarm is set again.
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {

    public SystemBroadcastReceiver(MessengerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MessengerService.clearPingAlarm(this.service);
        MessengerService.restartPingTimer(this.service);
    }

    final MessengerService service;
}
