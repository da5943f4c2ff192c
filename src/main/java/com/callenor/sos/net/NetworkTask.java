/*
 * Wraps a packet with its priority, timeout and name, recording the creation time in milliseconds
 * when constructed. Every field is final, so a task never changes after creation.
 */
package com.callenor.sos.net;

import unnamed.Packet;

public final class NetworkTask<T> {
    private final Packet<T> layer;
    private final Priority priority;
    private final long timeout;
    private final long createdAt;
    private final String name;

    public NetworkTask(Packet<T> layer, long timeout, Priority priority, String name) {
        this.layer = layer;
        this.priority = priority;
        this.timeout = timeout;
        this.createdAt = System.currentTimeMillis();
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final Priority getPriority() {
        return this.priority;
    }

    public final int getLayerId() {
        // Yields the packet's getStatus value, or 0 when no packet was given.
        int i = 0;
        if (this.layer != null)
            i = this.layer.getStatus();
        return i;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final Packet<T> getLayer() {
        return this.layer;
    }

    public final long getTimeout() {
        return this.timeout;
    }
}
