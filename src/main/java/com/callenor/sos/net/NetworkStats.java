/*
 * Read-only view of network counters: bytes and packets received and sent, signal level, error
 * count, host list, elapsed time and a timestamp.
 */
package com.callenor.sos.net;

import java.util.List;

public interface NetworkStats {

    public abstract long getRxBytes();

    public abstract long getTxBytes();

    public abstract long getRxPackets();

    public abstract long getTxPackets();

    public abstract int getSignalLevel();

    public abstract int getErrorCount();

    public abstract List<String> getHosts();

    public abstract long getElapsedTime();

    public abstract long getTimestamp();
}
