/*
 * Reads incoming data for a LocProtocolClient on its own thread: it calls the client's reader
 * until readNext returns false or the thread is interrupted, then disconnects. A throwable also
 * ends in a disconnect; only an Exception that is not an InterruptedException is logged and
 * reported as an error to the client's notification.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.LocProtocolClient;

public class ReceiveLoopThread extends Thread {

    final LocProtocolClient client;


    public ReceiveLoopThread(LocProtocolClient client) {

        this.client = client;
    }

    @Override
    public final void run() {
        try {
            do {
                // The do-while tests the interrupt flag before every readNext call, the first one
                // included, and each read is given the current network error count.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
            } while (LocProtocolClient.getReader(client).readNext(
                    ConnectionManager.getNetworkConnectivity().getErrorCount()));
            this.client.disconnect();

        } catch (Throwable thr) {
            if (thr instanceof InterruptedException) {
                this.client.disconnect();
            } else if (thr instanceof Exception) {

                Logger.w(thr);
                // The client is reported as the connection in error before it is disconnected.
                LocProtocolClient.getNotification(client).onError(client,
                        thr);
                this.client.disconnect();
            } else {
                this.client.disconnect();
            }

        }
    }
}
