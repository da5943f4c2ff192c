/*
 * Checked exception for a failed contact read or write, carrying a message and optionally the
 * underlying cause.
 */
package com.callenor.sos.contact;

/**
 * Thrown when a contact cannot be read from or written to a vCard.
 */
public final class ContactResolveException extends Exception {
    public ContactResolveException(String message) {
        super(message);
    }

    public ContactResolveException(String message, Throwable cause) {
        super(message, cause);
    }
}
