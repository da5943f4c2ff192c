/*
 * Couples a PacketCodec request and its parser with a RingBuffer that is named after the request's
 * class and sized by its maximum body size.
 */
package unnamed;

import com.callenor.sos.net.PacketCodec;
import com.callenor.sos.net.ProtocolParse;
import com.callenor.sos.net.RingBuffer;

public final class RequestContext {
    public RequestContext(ProtocolParse parser, PacketCodec request) {
        this.parser = parser;
        this.request = request;
        // request must be non-null, since its class and getMaxBodySize are read here.
        this.info = new RingBuffer(request.getClass().getSimpleName(), request.getMaxBodySize());
    }

    public final PacketCodec getRequest() {
        return this.request;
    }

    public final RingBuffer getInfo() {
        return this.info;
    }

    final ProtocolParse parser;
    private PacketCodec request;
    private RingBuffer info;
}
