/*
 * Worker loop that drains queued sends. While the executor's upload-running flag is set, it takes
 * an upload permit, fetches the next sending log, turns it into a request and submits it. The flag
 * object doubles as the lock for each check-and-fetch step. When the loop ends for any reason, the
 * executor's upload thread reference is cleared under that same lock.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.send.MessageSender;
import com.callenor.sos.message.send.SendExecutor;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;

public final class SendLoopRunnable implements Runnable {
    final SendExecutor executor;
    public SendLoopRunnable(SendExecutor executor) {
        super();
        this.executor = executor;
    }

    @Override
    public final void run() {
        while(true) {
            SendRequest sendRequest;
            // Checked before blocking on the semaphore, so a stopped executor ends the loop
            // without taking a permit.
            synchronized(SendExecutor.getUploadRunning(this.executor)) {
                if(!SendExecutor.getUploadRunning(this.executor).get()) {
                    break;
                }
                // Reset on each pass, so the catch below marks as failed only a request built in
                // this pass.
                sendRequest = null;
            }

            try {
                SendExecutor.getUploadSemaphore(this.executor).acquire();
                SendingLog sendingLog;
                synchronized(SendExecutor.getUploadRunning(this.executor)) {
                    // Rechecked after acquire, because the flag may have been cleared while
                    // waiting. The permit is handed back before leaving so it is not lost.
                    if(!SendExecutor.getUploadRunning(this.executor).get()) {
                        SendExecutor.getUploadSemaphore(this.executor).release();
                        break;
                    }

                    sendingLog = SendingLogManager.getInstance().findNextToSend(true);
                    // Having no log to send ends the loop; the permit is released because no
                    // upload will be started to use it.
                    if(sendingLog == null) {
                        SendExecutor.getUploadSemaphore(this.executor).release();
                        break;
                    }
                }

                sendRequest = SendExecutor.getOrCreateRequest(this.executor, sendingLog);
                // When markSentIfLogged returns true, nothing is submitted, so the permit is
                // released here. After a submit, the permit stays taken.
                if(!SendExecutor.markSentIfLogged(sendRequest.getChatLogEntry())) {
                    SendExecutor.submitUpload(this.executor, sendRequest);
                }
                else {
                    SendExecutor.getUploadSemaphore(this.executor).release();
                }
            }
            catch(Exception e) {
                // On failure, the permit is returned and any request built in this pass is marked
                // failed. The loop then continues when auto resend is off for the local user and
                // stops when it is on.
                SendExecutor.getUploadSemaphore(this.executor).release();
                Logger.w(e);
                if(sendRequest != null) {
                    MessageSender.markFailed(sendRequest);
                }

                if(!LocalUser.getSharedInstance().isAutoResendable()) {
                    continue;
                }

                break;
            }
        }

        synchronized(SendExecutor.getUploadRunning(this.executor)) {
            SendExecutor.clearUploadThread(this.executor);
        }
    }
}
