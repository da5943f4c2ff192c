/*
 * Sits between the frame parser and the connection's listener and watches each reply as it passes.
 * A successful DOWN or MINI with a size s puts the reader in raw mode: readNext waits until
 * readBody has taken s bytes, so file data is not parsed as frames. COMPLETE replies are also
 * queued for pollLayer. rawRemaining is shared between the receive loop and the reading thread and
 * is guarded by this object's monitor.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reader of the trailer connection. Frames are read as on the message connection, but after a
 * successful DOWN or MINI reply the next s bytes are the raw file: the receive loop waits while
 * readBody takes them. COMPLETE frames, the trailer's answer to an upload, are kept for pollLayer.
 */
public final class MessengerReceiver implements MessageReader, ResponseListener {
    private final ProtocolParse parser;
    /**
     * Unbounded, so offer never blocks the receive loop; reset clears it.
     */
    private final BlockingQueue<ConnectionInfo> completions = new LinkedBlockingQueue<ConnectionInfo>();
    private ResponseListener listener;
    private IHttpSocket socket;
    /**
     * Raw file bytes still unread on the socket. While it is above 0, readNext does not parse.
     */
    private long rawRemaining = 0;

    public MessengerReceiver(ProtocolParse parser) {
        this.parser = parser;
    }

    @Override
    public void setListener(ResponseListener listener) {
        // The parser reports to this receiver, which inspects each reply before passing it on, so
        // the listener must be set before any frame arrives.
        this.listener = listener;
        parser.setListener(this);
    }

    @Override
    public void setSocket(IHttpSocket socket) {
        // The parser reads frames from this socket, and readBody reads raw bytes from the same
        // socket.
        this.socket = socket;
        parser.setSocket(socket);
    }

    @Override
    public void reset() {
        // Clears the parser and queued completions, then zeroes the raw count and wakes a waiting
        // readNext so it returns to parsing.
        parser.reset();
        completions.clear();
        synchronized (this) {
            rawRemaining = 0;
            notifyAll();
        }
    }

    @Override
    public boolean readNext(int timeout) {
        synchronized (this) {
            // A while loop rechecks after each wake-up, since notifyAll fires after every partial
            // readBody.
            while (rawRemaining > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt while waiting returns false, which ends the receive loop.
                    return false;
                }
            }
        }
        // Parsing runs outside the lock, so readBody and onResponse can update the count
        // meanwhile.
        return parser.readNext(timeout);
    }

    @Override
    public void onReceive(ReceiveLayer receiveLayer) {
        listener.onReceive(receiveLayer);
    }

    @Override
    public void onResponse(TransLayerProvider responseProvider) {
        ITransLayer layer = responseProvider.getLayer();
        if (layer != null) {
            PacketType type = layer.getPacketType();
            ConnectionInfo info = layer.getInfo();
            if (type == PacketType.COMPLETE) {
                // COMPLETE is queued and also passed to the listener below.
                completions.offer(info);
            } else if ((type == PacketType.DOWN || type == PacketType.MINI) && info.getInt(Actions.status, -1) == 0 && info.containsKey(Actions.s)) {
                synchronized (this) {
                    rawRemaining = info.getLong(Actions.s, 0);
                }
            }
        }
        // The count is set before the listener runs, so the loop is already paused when the
        // listener starts calling readBody.
        listener.onResponse(responseProvider);
    }

    /**
     * Reads up to size raw bytes of a download straight from the socket; 0 when size is 0.
     */
    public int readBody(byte[] buffer, int size, int timeout) throws InterruptedException {
        // For example, with rawRemaining 1000, a read of 400 leaves 600. A negative result sets 0
        // and releases the loop, and reading past the count clamps at 0.
        int read = size > 0 ? socket.readWithTimeout(buffer, 0, size, timeout) : 0;
        synchronized (this) {
            rawRemaining = read < 0 ? 0 : Math.max(0, rawRemaining - read);
            // Wakes readNext; it resumes parsing only once the count reaches 0.
            notifyAll();
        }
        return read;
    }

    /**
     * Waits for the trailer's COMPLETE frame; null when none came in time.
     */
    public ConnectionInfo pollLayer(int timeout, TimeUnit unit) throws InterruptedException {
        // Returns null on timeout; each COMPLETE is handed out once.
        return completions.poll(timeout, unit);
    }
}
