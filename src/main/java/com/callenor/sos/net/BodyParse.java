/*
 * Frame factory with a fixed 22-byte header and a body limit set at construction. It builds
 * request tasks and received packets from header bytes, and its decrypt returns the data
 * unchanged.
 */
package com.callenor.sos.net;

import unnamed.LocoRequestTask;
import unnamed.ReceiveLayerProvider;

public final class BodyParse implements TransLayerFactory {
    private final int size;

    public BodyParse(int size) {
        this.size = size;
    }

    /**
     * Header length is the constant 22, no matter what size the constructor was given.
     */
    @Override
    public int getHeaderSize() {
        return 22;
    }

    @Override
    public TransLayerProvider create(ReceiveLayerProvider wrapper, byte[] header) {
        return new LocoRequestTask(this, wrapper, header);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    public int getMaxBodySize() {
        return size;
    }

    @Override
    public ReceiveLayerProvider parse(byte[] head) {
        return new ReceivedPacket(head);
    }

    @Override
    public int readBodySize(byte[] buf) {
        // Body length is never read from raw bytes here, so any call fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported getBodySize()");
    }
}
