/*
 * Matches when the second packet is a CHAT_INFO packet carrying the same chatId long value as the
 * first packet.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataException;
import com.callenor.sos.net.PacketHandler;
import com.callenor.sos.net.PacketType;

public final class ChatInfoMatchHandler implements PacketHandler {
    @Override
    public final boolean matches(Packet<?> packet, Packet<?> packet2) {
        try {
            if (packet2.getPacketType() == PacketType.CHAT_INFO && packet.getInfo().getLongValue(Actions.chatId) == packet2.getInfo().getLongValue(Actions.chatId)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
