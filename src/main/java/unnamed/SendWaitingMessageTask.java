/*
 * A queued unit of work for one text message: the connection is checked when run() executes, not
 * when the task is queued, so a connection dropped in between sends the message back to the
 * waiting list.
 */
package unnamed;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.samsung.appcessory.kakaotalkprovider.KakaotalkServiceConnection;
import com.samsung.appcessory.kakaotalkprovider.SmartWatchProviderService;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Sends one message to the watch over the service's socket. Without a socket the message goes back
 * to the waiting queue.
 */
public final class SendWaitingMessageTask implements Runnable {
    /** The serviceChannel id in res/xml/samsung_smart_watch_service.xml. */
    public static final int CHANNEL_ID = 104;

    final SmartWatchProviderService service;
    final String message;

    public SendWaitingMessageTask(SmartWatchProviderService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        // The field is read once into a local, so the null check and the send use the same
        // connection even if the handler clears the field in between.
        KakaotalkServiceConnection connection = service.serviceConnection;
        if (connection == null) {
            service.addWaitingMessage(message);
            return;
        }
        try {
            // The message goes out as UTF-8 bytes on the channel CHANNEL_ID.
            connection.b(CHANNEL_ID, message.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            Logger.e(LogTag.SMART_WATCH, "send failed", e);
        }
    }
}
