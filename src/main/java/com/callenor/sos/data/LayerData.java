/*
 * Immutable holder pairing a socket Packet with the response object it has so far, possibly null;
 * toString prints both.
 */
package com.callenor.sos.data;

import unnamed.Packet;

/**
 * A socket request together with the response it got so far (null while none arrived), handed to
 * the request's handler when the packet is written or could not be sent.
 */
public final class LayerData {
    private final Packet packet;
    private final Object response;

    public LayerData(Packet packet, Object response) {
        this.packet = packet;
        this.response = response;
    }

    public final Packet getPacket() {
        return packet;
    }

    public final Object getResponse() {
        return response;
    }

    @Override
    public final String toString() {
        // A missing response prints as "null", which shows that none arrived before the packet was
        // written or failed.
        return String.format("LayerData[packet:%s, response:%s]", packet, response);
    }
}
