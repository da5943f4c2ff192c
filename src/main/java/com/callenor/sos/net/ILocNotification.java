/*
 * Listener for connection events: errors, outgoing requests, responses, connects and disconnects
 * of a connection carrying T.
 */
package com.callenor.sos.net;

import unnamed.Packet;

public interface ILocNotification<T> {
    void onError(BaseConnect<T> connect, Throwable throwable);

    void onRequest(Packet<T> pkt);

    void onResponse(ITransLayer<T> response);

    void onConnected(BaseConnect<T> connect);

    void onDisconnected(BaseConnect<T> connect);
}
