/*
 * Sends one request through the executor and releases one upload permit in the finally block,
 * whether the send succeeded or threw. On an exception, it logs, marks the request failed, and
 * stops the executor's upload only when the local user allows auto resend.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.send.MessageSender;
import com.callenor.sos.message.send.SendExecutor;
import com.callenor.sos.message.send.SendRequest;

public final class SingleSendRunnable implements Runnable {
    final SendExecutor executor;
    final SendRequest outgoingMessage;
    public SingleSendRunnable(SendExecutor executor, SendRequest outgoingMessage) {
        super();
        this.executor = executor;
        this.outgoingMessage = outgoingMessage;
    }

    @Override
    public final void run() {
        try {
            SendExecutor.sendOrFail(this.executor, this.outgoingMessage);
        }
        catch(Exception e) {
            Logger.w(e);
            if(this.outgoingMessage != null) {
                MessageSender.markFailed(this.outgoingMessage);
            }

            if(!LocalUser.getSharedInstance().isAutoResendable()) {
                // Returning here still runs the finally block, so the permit is released on this
                // path as well.
                return;
            }

            SendExecutor.stopUpload(this.executor);
        }
        finally {
            // Exactly one release per run, matching the single permit taken before this send.
            SendExecutor.getUploadSemaphore(this.executor).release();
        }
    }
}
