/*
 * Matches when the second packet is a WRITE packet for the same chatId, a long, and the same
 * msgId, an int, as the first packet.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataException;
import com.callenor.sos.net.PacketHandler;
import com.callenor.sos.net.PacketType;

public final class WriteMatchHandler implements PacketHandler {
    @Override
    public final boolean matches(Packet<?> packet, Packet<?> packet2) {
        try {
            if (packet2.getPacketType() == PacketType.WRITE && packet.getInfo().getLongValue(Actions.chatId) == packet2.getInfo().getLongValue(Actions.chatId) && packet.getInfo().getIntValue(Actions.msgId) == packet2.getInfo().getIntValue(Actions.msgId)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
