/*
 * An unchecked exception type with the three standard constructors (none, a message, or a wrapped
 * cause); it adds no state of its own.
 */
package com.callenor.sos.util;

/**
 * The failure that the logging executors hand to their error handler; other failures are only
 * logged.
 */
public class EmptyRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public EmptyRuntimeException() {
        super();
    }

    public EmptyRuntimeException(String message) {
        super(message);
    }

    public EmptyRuntimeException(Throwable cause) {
        super(cause);
    }
}
