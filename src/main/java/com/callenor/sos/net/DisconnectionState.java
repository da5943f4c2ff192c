/*
 * Two ways a connection can end: a plain disconnect or a refused connection.
 */
package com.callenor.sos.net;

public enum DisconnectionState {
    DISCONNECTED,
    CONNECTION_REFUSED
}
