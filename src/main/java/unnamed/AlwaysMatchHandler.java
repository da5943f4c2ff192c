/*
 * Packet matcher that accepts every candidate packet, ignoring both arguments.
 */
package unnamed;

import com.callenor.sos.net.PacketHandler;

public final class AlwaysMatchHandler implements PacketHandler {
    @Override
    public final boolean matches(Packet<?> packet, Packet<?> packet2) {
        return true;
    }
}
