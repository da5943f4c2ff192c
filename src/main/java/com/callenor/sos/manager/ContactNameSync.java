/*
 * Three name-sync modes with codes 0, 1 and 2; fromCode returns the mode with the matching code,
 * or NONE for any other code.
 */
package com.callenor.sos.manager;

public enum ContactNameSync {
    NONE(0),
    NO_SYNC(1),
    SYNC(2);

    final int code;

    ContactNameSync(int value) {
        this.code = value;
    }

    public static ContactNameSync fromCode(int code) {
        for(ContactNameSync nameSync : values()) {
            if(nameSync.code == code) {
                return nameSync;
            }
        }

        return NONE;
    }
}
