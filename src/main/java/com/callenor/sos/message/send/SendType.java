/*
 * Send kinds, each carrying a fixed short code that getCode returns, from Normal 0 to Connect 3.
 */
package com.callenor.sos.message.send;

public enum SendType {
    Normal((short) 0),
    Resend((short) 1),
    Reply((short) 2),
    Connect((short) 3);

    private short code;

    private SendType(short code) {
        this.code = code;
    }

    public final short getCode() {
        return code;
    }
}
