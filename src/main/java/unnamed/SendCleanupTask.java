/*
 * Waits for the sending log manager to finish loading, validates the given request if there is
 * one, then starts the executor's send threads. Any exception is logged and skips the remaining
 * steps, so the threads are not started when loading or validation fails.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.message.send.MessageSender;
import com.callenor.sos.message.send.SendExecutor;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;

public final class SendCleanupTask implements Runnable {
    final SendExecutor executor;
    final SendRequest task;
    
    public SendCleanupTask(SendExecutor executor, SendRequest task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            SendingLogManager manager = SendingLogManager.getInstance();
            manager.awaitLoad();

            if (task != null) {
                MessageSender.validateMessage(task);
            }
            
            SendExecutor.startThreads(executor);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
