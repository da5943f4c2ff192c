/*
 * Contract for a client connection that carries packets of type T. It connects to a host and port,
 * sends a packet with a future response, registers listeners, and manages its pools and teardown.
 */
package com.callenor.sos.net;

import java.util.concurrent.Future;

import unnamed.Packet;

public interface BaseConnect<T> {
    Future<ITransLayer<T>> connect(final ResultCallback callback, final Packet<T> pkt, long timeout, final Priority priority, final String apiExtract);

    void addNotification(ILocNotification<T> loco);

    /**
     * Get the type of Security layer in connection
     */
    SslType getSslType();


    void connectTo(String host, int port, boolean retry);


    boolean isConnected();

    void preparePools();

    String getHost();

    boolean disconnect();

    int getPort();

    void release();

    long getTimeout();
}
