/*
 * Queued work item that builds a ChatLogInfo from a received packet and passes it to the messenger
 * manager's push handler.
 */
package unnamed;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.message.chat.ChatLogInfo;
import com.callenor.sos.net.MessageDispatcher;
import com.callenor.sos.net.PacketInfo;

public class SendMessageTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    private final PacketInfo message;

    public SendMessageTask(MessageDispatcher dispatcher, PacketInfo message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }


    @Override
    public void perform() {
        try {
            // Any exception from building or handling the log is caught and logged under LOCO, so
            // perform never throws to its caller.
            MessengerManager.getInstance().onPushReceived(new ChatLogInfo(message));
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, e);
        }
    }
}
