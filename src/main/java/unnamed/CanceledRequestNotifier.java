/*
 * When run, marks a request on the stored client as NetworkStatus.CANCELED, using the stored
 * packet's getStatus value to pick the request.
 */
package unnamed;

import com.callenor.sos.net.LocProtocolClient;
import com.callenor.sos.net.NetworkStatus;

public final class CanceledRequestNotifier implements Runnable {
    final LocProtocolClient client;
    final Packet packet;

    public CanceledRequestNotifier(LocProtocolClient c, Packet packet) {
        this.client = c;
        this.packet = packet;
    }

    @Override
    public final void run() {
        LocProtocolClient.markRequestWithStatus(this.client, this.packet.getStatus(), NetworkStatus.CANCELED);
    }
}
