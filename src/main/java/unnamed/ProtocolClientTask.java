/*
 * Action that disconnects the given protocol client when executed, so a disconnect can be
 * scheduled like any other IExecutor.
 */
package unnamed;

import com.callenor.sos.net.LocProtocolClient;
import com.callenor.sos.util.IExecutor;

public final class ProtocolClientTask implements IExecutor {
    final LocProtocolClient client;

    public ProtocolClientTask(LocProtocolClient client) {
        this.client = client;
    }


    @Override
    public final void execute() {
        client.disconnect();
    }
}
