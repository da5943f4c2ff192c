/*
 * Supplies a transport layer built from a raw payload and the session's receive layer, and answers
 * getReceiveLayer from that same session.
 */
package unnamed;

import com.callenor.sos.db.model.WrappedInterruptedException;
import com.callenor.sos.net.BodyParse;
import com.callenor.sos.net.ITransLayer;
import com.callenor.sos.net.PacketData;
import com.callenor.sos.net.ReceiveLayer;
import com.callenor.sos.net.TransLayerProvider;

public class LocoRequestTask extends TransLayerProvider {

    final BodyParse parser;

    private final ReceiveLayerProvider session;

    private final byte[] payload;


    public LocoRequestTask(BodyParse parser, ReceiveLayerProvider session, byte[] payload) {
        this.parser = parser;
        this.session = session;
        this.payload = payload;
    }

    private Packet buildPacket() throws WrappedInterruptedException {
        try {
            // The receive layer is read when the packet is built, so it is the session's layer at
            // that moment that is used.
            PacketData data = new PacketData(session.getReceiveLayer(), payload);
            return data.buildLayerFinal();

        } catch (Exception e) {
            // Every failure, checked or runtime, is wrapped as WrappedInterruptedException.
            throw new WrappedInterruptedException(e);
        }
    }

    protected ITransLayer createLayer() {
        Packet packet=null;
        try {
            // On failure the stack trace is printed and null is returned, so callers of
            // createLayer must handle a null layer.
            packet = buildPacket();
        } catch (WrappedInterruptedException e) {
            e.printStackTrace();
        }
        return packet;
    }

    @Override
    public ReceiveLayer getReceiveLayer() {
        return session.getReceiveLayer();
    }
}
