/*
 * Checked exception carrying the DisconnectionState passed to its constructor; getState returns
 * it, and no message is set.
 */
package com.callenor.sos.net;

public final class DisconnectionException extends Exception {
    private DisconnectionState state = null;

    public DisconnectionException(DisconnectionState state) {
        this.state = state;
    }

    public DisconnectionState getState() {
        return state;
    }
}
