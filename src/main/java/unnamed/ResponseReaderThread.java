/*
 * Drains the client's writer queue on its own thread, taking each queued NetworkTask and sending
 * it until an exception ends the loop. An interrupt ends it quietly; any other exception is
 * logged, the last task taken is marked UNKNOWN_EXCEPTION, and the client is disconnected.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.net.LocProtocolClient;
import com.callenor.sos.net.NetworkStatus;
import com.callenor.sos.net.NetworkTask;

public class ResponseReaderThread extends Thread {


    final LocProtocolClient client;


    public ResponseReaderThread(LocProtocolClient client) {

        this.client = client;
    }

    @Override
    public final void run() {
        NetworkTask task=null;
        try {
            while (true) {
                task = LocProtocolClient.getWriter(client).take();
                LocProtocolClient.sendRequest(client, task);
            }

        } catch (Exception e) {

            if (!(e instanceof InterruptedException)) {
                Logger.e(e);
                // task still holds the last task taken, so if take itself throws after earlier
                // sends, the task sent before is the one marked; if no task was ever taken,
                // nothing is marked.
                if (task != null) {
                    LocProtocolClient.markRequestWithStatus(client, task.getLayerId(),
                            NetworkStatus.UNKNOWN_EXCEPTION);
                }
                client.disconnect();
            }
        }
    }
}
