/*
 * A QueuedTask that does nothing when performed; it only keeps the dispatcher it was built with.
 */
package unnamed;

import com.callenor.sos.net.MessageDispatcher;

public class NoopDispatchTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    public NoopDispatchTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    @Override
    public void perform() {
    }
}
