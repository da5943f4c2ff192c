/*
 * Checked exception built from either a text message or a cause.
 */
package com.callenor.sos.net;

public final class ReceiveException extends Exception {
    public ReceiveException(String message) {
        super(message);
    }

    public ReceiveException(Throwable cause) {
        super(cause);
    }
}
