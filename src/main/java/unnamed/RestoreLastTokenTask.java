/*
 * Reads the last token id from a received packet and stores it as the local user's last chat log
 * id.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.MessageDispatcher;
import com.callenor.sos.net.PacketInfo;

import java.util.ArrayList;

public class RestoreLastTokenTask implements QueuedTask {
    final MessageDispatcher dispatcher;

    private final PacketInfo message;

    public RestoreLastTokenTask(MessageDispatcher dispatcher, PacketInfo message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }


    @Override
    public void perform() {
        long tokenId;
        try {
            // If reading sosId or the token id throws, the error is logged and the stored id is
            // left unchanged.
            long sosId = message.getConnectionInfo().getLongValue("sosId");
            ArrayList chatArray = new ArrayList<>();
            chatArray.add(sosId);

            tokenId = message.getConnectionInfo().getLong(Actions.lastTokenId, 0);
            // A missing token id defaults to 0, so it and any negative value leave the stored id
            // unchanged.
            if(tokenId <= 0)
                return;
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, e);
            return;
        }
        LocalUser.getSharedInstance().setLastChatLogId(tokenId);
    }
}
