/*
 * Wraps a plain socket with timed reads, locked writes and an open flag. connect must run first:
 * it opens the socket and fetches both streams, and without it reads throw and writes return
 * false. close shuts the streams and the socket, hiding their errors, and then marks the wrapper
 * closed. Two wrappers are equal when they wrap the same socket.
 */
package com.callenor.sos.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class HttpSocket implements IHttpSocket {
    protected final Socket socket;

    private InputStream inputStream;
    /**
     * Volatile so that isOpen on another thread sees the flag set by close.
     */
    private volatile boolean closed = false;
    private OutputStream outputStream;

    public HttpSocket(Socket socket) {
        this.socket = socket;
    }


    @Override
    public final int readWithTimeout(byte[] buf, int offset, int length, int timeout) throws InterruptedException {
        // Null until connect has fetched the streams.
        if (this.inputStream == null) {
            throw new InterruptedException("input stream not avail");
        }

        int read = 0;
        try {
            // Returns what the stream returns, so -1 means end of stream and fewer than length
            // bytes is possible.
            read = this.inputStream.read(buf, offset, length);
            this.socket.setSoTimeout(timeout);
        } catch (SocketTimeoutException e) {
            throw new InterruptedException("ioSegTimeout");
        } catch (IOException e) {
            throw new InterruptedException(e.getMessage());
        }
        return read;
    }

    public final void setNoDelay(boolean on) throws SocketException {
        this.socket.setTcpNoDelay(on);
    }

    @Override
    public boolean isOpen() {
        return this.socket.isConnected() && !this.closed;
    }

    /**
     * A connect failure or timeout throws IOException. When it returns, it always returns true and
     * both streams are set.
     */
    public boolean connect(String host, int port, int timeoutMs) throws IOException {
        this.socket.connect(new InetSocketAddress(host, port), timeoutMs);
        this.inputStream = this.socket.getInputStream();
        this.outputStream = this.socket.getOutputStream();
        return true;
    }

    public boolean write(byte[] data, int len) throws IOException {
        return writeLocked(data, len);
    }

    @Override
    public final void clearSoTimeout() throws SocketException {
        this.socket.setSoTimeout(0);
    }

    /**
     * Locking on this makes writes from several threads go out whole, one after another. It
     * returns false before connect.
     */
    protected final boolean writeLocked(byte[] data, int len) throws IOException {
        synchronized (this) {
            if (this.outputStream == null) {
                return false;
            }
            this.outputStream.write(data, 0, len);
            return true;
        }
    }


    /**
     * Closing the streams and shutting down the socket can each throw, and all such errors are
     * ignored. The closed flag is still set at the end, so isOpen reports false afterwards.
     */
    public final void close() {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (IOException e) {
        }
        try {
            if (this.socket != null) {
                this.socket.shutdownInput();
            }
            if (this.socket != null) {
                this.socket.shutdownOutput();
            }
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception e) {
        }
        this.closed = true;
    }

    @Override
    public final Socket getSocket() {
        return this.socket;
    }

    /**
     * Equality and hashCode both use the wrapped socket, so any IHttpSocket around the same socket
     * is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof IHttpSocket) {
            return this.socket.equals(((IHttpSocket) o).getSocket());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.socket.hashCode();
    }
}
