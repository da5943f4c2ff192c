/*
 * Wraps a received payload in a ReceiveLayer created once in the constructor; the priority it
 * reports is that layer's body length.
 */
package com.callenor.sos.net;

import unnamed.ReceiveLayerProvider;

/**
 * 수신 데이터를 담는 구조 클래스
 */
public final class ReceivedPacket implements ReceiveLayerProvider {
    private ReceiveLayer layer = null;

    public ReceivedPacket(final byte[] payload) {
        this.layer = new ReceiveLayer(payload);
    }

    @Override
    public ReceiveLayer getReceiveLayer() {
        return this.layer;
    }

    @Override
    public int getPriority() {
        return layer.getBodyLength();
    }
}
