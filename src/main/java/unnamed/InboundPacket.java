/*
 * Bundles a byte array with a ProtocolParse and a ReceiveLayerProvider; the layer and data fields
 * are public and can be reassigned.
 */
package unnamed;

import com.callenor.sos.net.ProtocolParse;

public final class InboundPacket {

    public InboundPacket(ProtocolParse parser, ReceiveLayerProvider layer, byte[] data) {
        this.parser = parser;
        this.layer = layer;
        this.data = data;
    }

    final ProtocolParse parser;
    public ReceiveLayerProvider layer;
    public byte[] data;
}
