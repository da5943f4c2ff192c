/*
 * Socket abstraction for timed reads into a buffer range, open checks, clearing the read timeout,
 * and access to the raw socket.
 */
package com.callenor.sos.net;

import java.net.Socket;
import java.net.SocketException;

public interface IHttpSocket {
    int readWithTimeout(final byte[] buf, final int offset, final int length, final int timeout) throws InterruptedException;

    boolean isOpen();

    void clearSoTimeout() throws SocketException;

    Socket getSocket();
}
