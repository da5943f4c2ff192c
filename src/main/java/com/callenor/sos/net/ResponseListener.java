/*
 * Callback with one hook for a response provider and one for a raw receive layer.
 */
package com.callenor.sos.net;

public interface ResponseListener<T> {
    void onResponse(final TransLayerProvider<T> responseProvider);

    void onReceive(final ReceiveLayer receiveLayer);
}
