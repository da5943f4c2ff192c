package com.callenor.sos.net;

/**
 * Failure of a relay upload; created only within this package.
 */
public final class RelayException extends Exception {
    RelayException(String message) {
        super(message);
    }

    RelayException(Throwable cause) {
        super(cause);
    }
}
