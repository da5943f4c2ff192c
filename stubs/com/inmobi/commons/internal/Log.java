/*
 * Plain stand-in for the log of the InMobi commons SDK (an ad service's library, not served): writes
 * to the platform log.
 */
package com.inmobi.commons.internal;

public final class Log {
    private Log() {
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void internal(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void internal(String tag, String message, Throwable error) {
        android.util.Log.v(tag, message, error);
    }
}
