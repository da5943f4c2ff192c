/*
 * Receives the text that SendWatchTalkMessageRunnable posts. With a connection it queues a
 * SendWaitingMessageTask on the IO queue, and that task checks the connection again when it runs.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.NotificationHandler;
import com.samsung.appcessory.kakaotalkprovider.SmartWatchProviderService;

/**
 * Takes a watch message (the JSON text in obj): sent at once while a socket is open, queued until
 * the connection otherwise.
 */
public final class WatchTalkMessageObserver implements NotificationHandler {
    final SmartWatchProviderService service;

    public WatchTalkMessageObserver(SmartWatchProviderService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // obj must be a String; any other type throws ClassCastException.
        String message = (String) msg.obj;
        if (service.serviceConnection != null) {
            IOTaskQueue.getInstance().addTask(new SendWaitingMessageTask(service, message));
        } else {
            service.addWaitingMessage(message);
            // The waiting queue is shown only on this path, after the message is added to it.
            service.showWaitingQueue();
        }
    }
}
