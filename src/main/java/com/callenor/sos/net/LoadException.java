/*
 * Checked exception that carries only a text message.
 */
package com.callenor.sos.net;

public final class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
