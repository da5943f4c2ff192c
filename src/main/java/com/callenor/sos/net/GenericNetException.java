/*
 * Final NetException that only forwards its message to the superclass.
 */
package com.callenor.sos.net;

public final class GenericNetException extends NetException {
    public GenericNetException(String msg) {
        super(msg);
    }
}
