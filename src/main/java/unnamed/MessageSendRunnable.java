/*
 * Sends one outgoing message on the thread that runs it, choosing the path by the pending log's
 * chat room id. An exception from either path marks the request as failed and is logged as a
 * warning.
 */
package unnamed;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.message.send.MessageSender;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLog;

public final class MessageSendRunnable implements Runnable {
    final SendingLog pendingMessage;
    final SendRequest outgoingMessage;
    public MessageSendRunnable(SendingLog pendingMessage, SendRequest outgoingMessage) {
        super();
        this.pendingMessage = pendingMessage;
        this.outgoingMessage = outgoingMessage;
    }

    @Override
    public final void run() {
        try {
            // A room id of zero or less goes through sendChatMessage, and get() is called on its
            // result before returning. A positive id goes through sendWriteMsg, whose result is
            // not awaited.
            if(this.pendingMessage.getChatRoomId() <= 0) {
                DataManager.sendChatMessage(this.outgoingMessage).get();
            }
            else {
                DataManager.sendWriteMsg(this.outgoingMessage);
            }
        }
        catch(Exception e) {
            MessageSender.markFailed(this.outgoingMessage);
            Logger.w(e);
        }
    }
}
