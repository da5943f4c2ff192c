/*
 * Broadcast receiver that, for every intent it gets, asks the messenger service to restart
 * reconnecting, with a reason that names the intent's action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.service.MessengerService;

/**
 * Connectivity broadcast seen by the service: reconnect at once.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    public NetworkBroadcastReceiver(MessengerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No action is filtered here; which broadcasts arrive depends on how the receiver is
        // registered.
        MessengerService.triggerRestartReconnect(this.service, "network " + intent.getAction(), false);
    }

    final MessengerService service;
}
