/*
 * A checked exception with a fixed message, thrown when an intent lacks its data URI.
 */
package com.callenor.sos.util;

/**
 * An intent that must carry a data URI came without one.
 */
public final class MissingDataException extends Exception {
    private static final long serialVersionUID = 1L;

    public MissingDataException() {
        super("intent has no data uri");
    }
}
