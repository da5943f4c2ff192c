/*
 * Accepts the second packet whenever its type is CHAT_OFF; the first packet is never examined.
 */
package unnamed;

import com.callenor.sos.net.PacketHandler;
import com.callenor.sos.net.PacketType;

public final class ChatOffMatchHandler implements PacketHandler {
    @Override
    public final boolean matches(Packet<?> packet, Packet<?> packet2) {
        if (packet2.getPacketType() == PacketType.CHAT_OFF) {
            return true;
        }
        return false;
    }
}
