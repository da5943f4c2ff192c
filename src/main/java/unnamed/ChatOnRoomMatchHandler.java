/*
 * Matches when the second packet is a CHATONROOM packet whose chatId and token long values both
 * equal those of the first packet.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataException;
import com.callenor.sos.net.PacketHandler;
import com.callenor.sos.net.PacketType;

public final class ChatOnRoomMatchHandler implements PacketHandler {
    @Override
    public final boolean matches(Packet<?> packet, Packet<?> packet2) {
        try {
            if (packet2.getPacketType() == PacketType.CHATONROOM && packet.getInfo().getLongValue(Actions.chatId) == packet2.getInfo().getLongValue(Actions.chatId) && packet.getInfo().getLongValue(Actions.token) == packet2.getInfo().getLongValue(Actions.token)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
