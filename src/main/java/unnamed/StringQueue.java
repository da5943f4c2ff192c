/*
 * TaskQueue of strings whose limit and ordering come from the given source and order; the executor
 * is only stored.
 */
package unnamed;

import com.callenor.sos.net.QueueOrder;
import com.callenor.sos.net.RelayExecutor;

public final class StringQueue extends TaskQueue<String> {
    final RelayExecutor executor;

    public StringQueue(RelayExecutor relayExecutor, DownLimitSource downLimitSource, QueueOrder order) {
        super(downLimitSource, order);
        this.executor = relayExecutor;
    }
}
