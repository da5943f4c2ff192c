/*
 * Sync scopes, each with a one-letter code returned by getCode.
 */
package com.callenor.sos.manager;

public enum FriendSyncType {
    All("a"), FriendOnly("f"), PlusOnly("p");

    String code;

    FriendSyncType(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

}
