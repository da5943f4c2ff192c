/*
 * Responds to a network change by logging it and by waking the AOM push service and syncing GCM
 * when each is available. It restarts the reconnect only for a switch that crosses networks.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.manager.GCMManager;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.receiver.NetworkSwitchType;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class NetworkChangeHandler implements NotificationHandler {

    public NetworkChangeHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        // A null obj casts without error; logging and both push steps still run, and only the
        // restart step is skipped.
        NetworkSwitchType type = (NetworkSwitchType)message.obj;
        Logger.it("Network is changed(%s, %s)", NetworkConnectivityReceiver.getNetworkType(), type);

        AOMPushManager aom = AOMPushManager.getSharedInstance();
        if(aom.isServiceAvailable()) {
            aom.wakeupFull();
        }

        GCMManager gcm = GCMManager.getInstance();
        if(gcm.isAvailable()) {
            gcm.syncWithServerIfNeeded();
        }

        // Both push steps run before this check, so they happen for every change, including
        // changes that do not cross networks.
        if(type!=null && type.isCrossNetwork()) {
            MessengerService.triggerRestartReconnect(this.service, "network changed " + type, true);
        }
    }

    final MessengerService service;
}
