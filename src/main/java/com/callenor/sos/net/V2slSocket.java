/*
 * Socket wrapper that sends a handshake right after connecting and counts as open only if that
 * write succeeded. Every later write is encrypted and length-prefixed by LengthPrefixEncoder
 * before going out through the parent's locked write.
 */
package com.callenor.sos.net;

import com.callenor.sos.log.Logger;

import java.io.IOException;
import java.net.Socket;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class V2slSocket extends HttpSocket {
    private boolean verified = false;
    private Encoder<byte[]> encoder = new LengthPrefixEncoder();
    private RsaHandshake handshake = new RsaHandshake();

    public V2slSocket(Socket socket) throws BadPaddingException, IllegalBlockSizeException {
        super(socket);
    }

    private boolean writeDecrypted(byte[] bytes) {
        boolean written;
        try {
            byte[] encoded = this.encoder.encode(bytes);
            written = super.writeLocked(encoded, encoded.length);
        } catch (Exception e) {
            Logger.e(e);
            written = false;
        }
        return written;
    }

    @Override
    public final boolean isOpen() {
        return (super.isOpen()) && (this.verified);
    }

    @Override
    public final boolean connect(String host, int port, int timeout) throws IOException {
        super.connect(host, port, timeout);
        byte[] handshakeBytes = this.handshake.encode();
        // The handshake goes through the parent write directly, bypassing the encoder.
        this.verified = super.writeLocked(handshakeBytes, handshakeBytes.length);
        return isOpen();
    }

    @Override
    public final boolean write(byte[] bytes, int length) {
        // Copies the first length bytes, so length must not exceed bytes.length.
        byte[] copy = new byte[length];
        int i = 0;
        while (i < length) {
            copy[i] = bytes[(i + 0)];
            i += 1;
        }
        return writeDecrypted(copy);
    }

}
