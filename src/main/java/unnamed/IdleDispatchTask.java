package unnamed;

import com.callenor.sos.net.MessageDispatcher;

/**
 * A queued task that keeps the message dispatcher it was built with.
 */
public class IdleDispatchTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    public IdleDispatchTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    /**
     * Performing this task returns at once and has no effect.
     */
    @Override
    public void perform() {
    }
}
