/*
 * Framing steps for received data: header size, body size limit, body size read from the header,
 * and decrypting and parsing a body.
 */
package com.callenor.sos.net;

import unnamed.ReceiveLayerProvider;

public interface PacketCodec {
    int getHeaderSize();

    int getMaxBodySize();

    int readBodySize(final byte[] header) throws Exception;

    byte[] decrypt(final byte[] body);

    ReceiveLayerProvider parse(final byte[] body);
}
