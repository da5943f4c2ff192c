/*
 * Because it is bound to the main looper, its messages are handled one at a time on the main
 * thread. It only forwards to the service or clears the service's connection field, and that field
 * decides whether later messages are sent or queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.samsung.appcessory.kakaotalkprovider.SmartWatchProviderService;

/**
 * Handles the socket's events on the main thread: a message going to the watch also goes to the
 * watch's notification provider, and a lost connection drops the socket so that the next start
 * connects again.
 */
public final class SmartWatchHandler extends Handler {
    final SmartWatchProviderService service;

    public SmartWatchHandler(SmartWatchProviderService service) {
        // The main looper is named explicitly, so the handler works even when it is built on a
        // thread without a looper.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case SmartWatchProviderService.MSG_NOTIFICATION_TO_WATCH:
                service.sendToNotificationProvider();
                break;
            case SmartWatchProviderService.MSG_SASOCKET_CONNECTION_LOST:
                Logger.d(LogTag.SMART_WATCH, "SmartWatchHandler : connection lost");
                // Clearing the field makes later messages queue up, because SendWaitingMessageTask
                // and WatchTalkMessageObserver both test it for null.
                service.serviceConnection = null;
                break;
            // Other message codes are ignored.
            default:
                break;
        }
    }
}
