/*
 * Stand-in for SASocket of the Samsung Accessory SDK (its jar is served by no registry), written
 * from its callers: one service connection to a peer, here to StandInWatch. The names are the
 * SDK's obfuscated ones: a(int, String, int) error, a(int, byte[]) data received, a(int)
 * connection lost, b(int, byte[]) send, b() close.
 */
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    private final String name;

    protected SASocket(String name) {
        this.name = name;
    }

    /** Error on a channel. */
    public abstract void a(int channelId, String errorMessage, int errorCode);

    /** Data from the peer on a channel. */
    public abstract void a(int channelId, byte[] data);

    /** The connection to the peer is lost. */
    public abstract void a(int reason);

    /** Sends data to the peer on a channel; throws IOException when the socket is not connected. */
    public void b(int channelId, byte[] data) throws IOException {
        if (!StandInWatch.receive(this, channelId, data)) {
            throw new IOException(name + " is not connected");
        }
    }

    /** Closes the connection. */
    public void b() {
        StandInWatch.disconnect(this);
    }
}
