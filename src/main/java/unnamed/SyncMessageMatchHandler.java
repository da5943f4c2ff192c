/*
 * Matches when the second packet is SYNC_MESSAGE and its chatId, cur, cnt and max long values all
 * equal the first packet's.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataException;
import com.callenor.sos.net.PacketHandler;
import com.callenor.sos.net.PacketType;

public final class SyncMessageMatchHandler implements PacketHandler {
    @Override
    public final boolean matches(Packet<?> packet, Packet<?> packet2) {
        try {
            // All four fields must agree, so two sync packets for the same chat with different cur
            // values, such as 10 and 20, never match.
            if (packet2.getPacketType() == PacketType.SYNC_MESSAGE && packet.getInfo().getLongValue(Actions.chatId) == packet2.getInfo().getLongValue(Actions.chatId) && packet.getInfo().getLongValue(Actions.cur) == packet2.getInfo().getLongValue(Actions.cur) && packet.getInfo().getLongValue(Actions.cnt) == packet2.getInfo().getLongValue(Actions.cnt) && packet.getInfo().getLongValue(Actions.max) == packet2.getInfo().getLongValue(Actions.max)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
