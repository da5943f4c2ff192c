package com.callenor.sos.net;

/**
 * Reads framed packets from the connected socket and reports them to the listener.
 */
public interface MessageReader {
    void setListener(ResponseListener listener);

    void setSocket(IHttpSocket socket);

    /**
     * Drops any partly read data.
     */
    void reset();

    /**
     * Reads one packet; false ends the receive loop.
     */
    boolean readNext(int timeout);
}
