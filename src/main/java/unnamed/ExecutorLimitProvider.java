/*
 * Supplies the thumbnail download limit from the shared relay configuration, read through
 * RelayExecutor's static accessor on each call.
 */
package unnamed;

import com.callenor.sos.net.RelayExecutor;

public final class ExecutorLimitProvider implements DownLimitSource {
    final RelayExecutor executor;

    public ExecutorLimitProvider(RelayExecutor relayExecutor) {
        this.executor = relayExecutor;
    }

    @Override
    public final int getLimit() {
        return RelayExecutor.getRelayConfig().getThumbnailDownLimit();
    }
}
