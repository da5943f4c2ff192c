/*
 * Checked exception built from either a text message or a cause.
 */
package com.callenor.sos.net;

public final class SendException extends Exception {
    public SendException(String message) {
        super(message);
    }

    public SendException(Throwable cause) {
        super(cause);
    }
}
