/*
 * Adds a routing rule for incoming packets to LocProtocolClient, plus public wrappers over its
 * connect and writeBytes.
 */
package com.callenor.sos.net;

import java.util.concurrent.Future;

import unnamed.Packet;

/**
 * The protocol client: a reply goes to the callback of its request, and a packet that answers no
 * request is a server push, handed to the message dispatcher.
 */
public class MsgProtocolClient extends LocProtocolClient {
    /**
     * One dispatcher is shared by all clients, since it is static.
     */
    private static final MessageDispatcher dispatcher = new MessageDispatcher();

    public MsgProtocolClient(Police policy, MessageReader reader) {
        super(policy, reader);
    }

    @Override
    public void dispatch(long sessionId, ITransLayer layer, Packet packet, ResultCallback callback) {
        // A reply with a waiting callback goes to that callback's onCancel with the reply info.
        if (callback != null) {
            callback.onCancel(layer.getInfo());
        } else if (packet == null) {
            dispatcher.dispatch(sessionId, this, layer);
        }
    }

    public final Future submitRequest(ResultCallback callback, Packet packet, long timeout, Priority priority, String tag) {
        return connect(callback, packet, timeout, priority, tag);
    }

    /**
     * Writes raw bytes (a file being uploaded) on the connection.
     */
    public final boolean handlePacket(byte[] data, int length) {
        return writeBytes(data, length);
    }
}
