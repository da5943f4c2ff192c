/*
 * Factory contract that turns a receive-layer provider and raw bytes into a TransLayerProvider.
 */
package com.callenor.sos.net;

import unnamed.ReceiveLayerProvider;

public abstract interface TransLayerFactory<T> extends PacketCodec {
    public abstract TransLayerProvider<T> create(ReceiveLayerProvider provider, byte[] data);
}
