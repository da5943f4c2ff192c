/*
 * Immutable connection target. toString gives host:port(sslType), for example "h:443(null)" when
 * no layer is set, and MessengerLogin treats that null like NO_SSL.
 */
package com.callenor.sos.net;

/**
 * Address of a server: host, port and the security layer to use on it.
 */
public final class HostInfo {
    public final String host;
    public final int port;
    public final SslType sslType;

    public HostInfo(String host, int port, SslType sslType) {
        this.host = host;
        this.port = port;
        this.sslType = sslType;
    }

    @Override
    public String toString() {
        return host + ":" + port + "(" + sslType + ")";
    }
}
