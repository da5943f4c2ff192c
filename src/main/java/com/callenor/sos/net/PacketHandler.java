package com.callenor.sos.net;

import unnamed.Packet;

/**
 * Decides whether a new request duplicates one already pending, so that it can be skipped.
 */
public interface PacketHandler {
    boolean matches(Packet<?> pending, Packet<?> request);
}
