/*
 * Loops taking the next pending entry from the sending log manager and sending it, until the
 * executor's running flag is cleared or nothing is left to send, then clears the executor's
 * message thread. Checking the flag and picking the entry happen under one lock on the running
 * flag; the send runs outside it.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.send.MessageSender;
import com.callenor.sos.message.send.SendExecutor;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;

public final class SendLoopTask implements Runnable {
    final SendExecutor executor;
    
    public SendLoopTask(SendExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final void run() {
        while (true) {
            SendRequest task = null;
            try {
                SendingLog logEntry;
                synchronized (SendExecutor.getMsgRunning(executor)) {
                    if (!SendExecutor.getMsgRunning(executor).get()) {
                        break;
                    }

                    SendingLogManager manager = SendingLogManager.getInstance();
                    logEntry = manager.findNextToSend(false);
                    if (logEntry == null) {
                        break;
                    }
                }

                task = SendExecutor.getOrCreateRequest(executor, logEntry);
                SendingLog entry = task.getChatLogEntry();
                // An entry that markSentIfLogged reports as already logged is not sent again.
                if (!SendExecutor.markSentIfLogged(entry)) {
                    SendExecutor.sendOrFail(executor, task);
                }
            } catch (Exception e) {
                Logger.w(e);
                if (task != null) {
                    MessageSender.markFailed(task); // exception occurs while sending
                }
                // After a failure the loop stops if auto-resend is enabled and otherwise moves on
                // to the next entry.
                if (LocalUser.getSharedInstance().isAutoResendable()) {
                    break;
                }
            }
        }
        SendExecutor.clearMsgThread(executor);
    }
}
