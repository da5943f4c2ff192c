package com.callenor.sos.net;

/**
 * Both constructors are private, so only this class can create one.
 */
public final class RelayException extends Exception {
    private RelayException(String message) {
        super(message);
    }

    private RelayException(Throwable cause) {
        super(cause);
    }
}
