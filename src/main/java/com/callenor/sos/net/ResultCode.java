/*
 * Maps result names to short codes: 0 for SUCCESS and 999 for UNKNOWN_STATUS.
 */
package com.callenor.sos.net;

public enum ResultCode {
    SUCCESS((short) 0),
    UNKNOWN_STATUS((short) 999);

    private short code;

    ResultCode(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
