/*
 * Exposes a name and an associated ConnectionInfo for one entry.
 */
package com.callenor.sos.data;

public interface ConnectionEntry {
    ConnectionInfo getConnectionInfo();

    String getName();
}
