/*
 * When run, marks the given request on the client with HEADER_TIMEOUT and then disconnects the
 * client; the status is set before the disconnect.
 */
package unnamed;

import com.callenor.sos.net.LocProtocolClient;
import com.callenor.sos.net.NetworkStatus;

public final class HeaderTimeoutTask implements Runnable {
    final LocProtocolClient client;
    final int requestId;

    public HeaderTimeoutTask(LocProtocolClient c, int reqID) {
        this.client = c;
        this.requestId = reqID;
    }

    @Override
    public final void run() {
        LocProtocolClient.markRequestWithStatus(this.client, this.requestId, NetworkStatus.HEADER_TIMEOUT);
        this.client.disconnect();
    }
}
