/*
 * Matches a packet pair when the second packet has type CHECKIN; the first packet plays no part in
 * the result.
 */
package unnamed;

import com.callenor.sos.net.PacketHandler;
import com.callenor.sos.net.PacketType;

public final class CheckinPacketHandler implements PacketHandler {
    public CheckinPacketHandler() {
    }

    @Override
    public final boolean matches(Packet<?> packet1, Packet<?> packet2) {
        return packet2.getPacketType() == PacketType.CHECKIN;
    }
}
