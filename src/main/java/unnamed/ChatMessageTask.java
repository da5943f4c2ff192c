/*
 * Queued work item that turns one received packet into a chat-room update and hands it to the
 * messenger manager's push handler.
 */
package unnamed;

import com.callenor.sos.data.DataException;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.message.chat.ChatRoomUpdateInfo;
import com.callenor.sos.net.MessageDispatcher;
import com.callenor.sos.net.PacketInfo;

import org.json.JSONException;

public class ChatMessageTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    private final PacketInfo message;


    public ChatMessageTask(MessageDispatcher dispatcher, PacketInfo message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }


    @Override
    public void perform() {
        try {
            // If building ChatRoomUpdateInfo from the packet throws DataException, the error is
            // logged under the LOCO tag and the update is dropped rather than passed on.
            MessengerManager.getInstance().onPushReceived(new ChatRoomUpdateInfo(message));
        } catch (DataException e) {
            Logger.e(LogTag.LOCO, e);
        }
    }
}
