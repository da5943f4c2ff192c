/*
 * On each message, asks the GCMManager singleton to sync with the server if needed, but only when
 * it reports itself available; otherwise nothing happens.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.manager.GCMManager;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class GcmSyncHandler implements NotificationHandler {

    public GcmSyncHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        GCMManager gcm = GCMManager.getInstance();
        if(gcm.isAvailable()) {
            gcm.syncWithServerIfNeeded();
        }
    }

    final MessengerService service;
}
