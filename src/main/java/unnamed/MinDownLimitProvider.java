/*
 * Supplies ConnectionManager's download limit but never less than 5; for example a stored limit of
 * 2 yields 5, while 8 stays 8.
 */
package unnamed;

import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.RelayExecutor;

public final class MinDownLimitProvider implements DownLimitSource {
    final RelayExecutor executor;

    public MinDownLimitProvider(RelayExecutor relayExecutor) {
        this.executor = relayExecutor;
    }

    @Override
    public final int getLimit() {
        return Math.max(5, ConnectionManager.getDownLimit());
    }
}
