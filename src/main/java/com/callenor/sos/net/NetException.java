/*
 * Checked network exception whose toString appends an arrow and the protected message field after
 * the standard form.
 */
package com.callenor.sos.net;

public class NetException extends Exception {
    protected String message;

    public NetException(String message) {
         super(message);
    }

    @Override
    public String toString() {
        return super.toString() + "==>" + message;
    }
}
