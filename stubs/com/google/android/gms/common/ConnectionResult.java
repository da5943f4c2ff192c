/*
 * Stand-in for ConnectionResult of Google Play services (served by no registry): why a client's
 * connection failed.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
