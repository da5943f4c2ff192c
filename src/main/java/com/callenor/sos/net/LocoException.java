/*
 * A checked exception that carries only a message and adds no fields.
 */
package com.callenor.sos.net;

/**
 * Handed to a request's callback when the request could not be made over the connection.
 */
public class LocoException extends Exception {
    public LocoException(String message) {
        super(message);
    }
}
