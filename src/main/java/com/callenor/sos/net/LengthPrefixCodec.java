/*
 * Frames packets with a 4-byte little-endian length header and caps the decoded length. Bodies are
 * decrypted with the shared AES cipher from CryptoUtils, and decryption errors are logged and
 * returned as a null body.
 */
package com.callenor.sos.net;

import com.callenor.sos.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.ReceiveLayerProvider;

public final class LengthPrefixCodec implements PacketCodec {
    @Override
    public int getHeaderSize() {
        // Integer.SIZE / Byte.SIZE = 32 / 8 = 4 bytes.
        return Integer.SIZE / Byte.SIZE;
    }

    @Override
    public int getMaxBodySize() {
        return 4096;
    }

    @Override
    public int readBodySize(final byte[] buffer) throws Exception {
        // Reads the first four bytes as little-endian, so bytes 10 00 00 00 give 16; buffer must
        // hold at least four bytes.
        int length = ByteBuffer.wrap(buffer, 0, getHeaderSize()).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();

        if (length > 16380) {
            throw new Exception("too large body size");
        }

        return length;
    }

    @Override
    public byte[] decrypt(final byte[] buffer){
        byte[] body = null;

        try {
            body = CryptoUtils.decrypt(buffer);
        } catch (Exception e) {
            Logger.e(e);
        }

        return body;
    }

    @Override
    public ReceiveLayerProvider parse(final byte[] body) {
        return null;
    }
}
