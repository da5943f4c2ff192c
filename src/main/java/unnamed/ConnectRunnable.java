/*
 * Background task that disconnects the given LocoHelper, passing the reason string captured at
 * construction.
 */
package unnamed;

import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.net.LocoHelper;

public final class ConnectRunnable extends BaseRunnable {
    final LocoHelper helper;
    final String name;

    public ConnectRunnable(LocoHelper helper, String reason) {
        super();
        this.helper = helper;
        this.name = reason;
    }

    @Override
    public final void run() {
        helper.disconnect(this.name);
    }
}
