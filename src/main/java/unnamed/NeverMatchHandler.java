/*
 * Packet matcher that rejects every candidate, regardless of either packet's contents.
 */
package unnamed;

import com.callenor.sos.net.PacketHandler;

public final class NeverMatchHandler implements PacketHandler {
    @Override
    public final boolean matches(Packet<?> packet, Packet<?> packet2) {
        return false;
    }
}
