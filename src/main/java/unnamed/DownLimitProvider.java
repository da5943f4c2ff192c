/*
 * Supplies the download limit straight from ConnectionManager.getDownLimit(); getLimit does not
 * use the stored executor.
 */
package unnamed;

import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.RelayExecutor;

public final class DownLimitProvider implements DownLimitSource {
    final RelayExecutor executor;

    public DownLimitProvider(RelayExecutor relayExecutor) {
        this.executor = relayExecutor;
    }

    @Override
    public final int getLimit() {
        return ConnectionManager.getDownLimit();
    }
}
