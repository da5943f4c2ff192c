/*
 * Queued work item that parses a received packet's connection info as an AOM-type push message and
 * passes it to the messenger manager.
 */
package unnamed;

import com.callenor.sos.data.DataException;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.MessageType;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.message.chat.PushMessageReceiver;
import com.callenor.sos.net.MessageDispatcher;
import com.callenor.sos.net.PacketInfo;

import org.json.JSONException;

public class PushMessageTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    private final PacketInfo message;


    public PushMessageTask(MessageDispatcher dispatcher, PacketInfo message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }


    @Override
    public void perform() {
        try {
            // A DataException from parsing or handling is logged under LOCO and the message is
            // dropped; other exceptions are not caught here and reach the code that runs the task.
            MessengerManager.getInstance().onPushReceived(PushMessageReceiver.create(message.getConnectionInfo(), MessageType.AOM));
        } catch (DataException e) {
            Logger.e(LogTag.LOCO, e);
        }
    }
}
