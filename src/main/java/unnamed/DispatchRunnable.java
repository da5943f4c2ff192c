/*
 * Adapts a QueuedTask to BaseRunnable so it can be handed to a runner; run only delegates to the
 * task's perform.
 */
package unnamed;

import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.net.MessageDispatcher;

public class DispatchRunnable extends BaseRunnable {
    final MessageDispatcher dispatcher;

    private final QueuedTask task;

    public DispatchRunnable(MessageDispatcher dispatcher, QueuedTask task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        task.perform();
    }
}
