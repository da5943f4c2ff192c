/*
 * Converts token bytes to Base64 text that fits in a URL and back again.
 */
package com.callenor.sos.billing.codec;

import android.util.Base64;

/**
 * Converts token bytes to URL-safe Base64 text and back.
 */
public final class TokenCodec {
    /**
     * URL_SAFE uses '-' and '_' in place of '+' and '/', NO_PADDING drops trailing '=' and NO_WRAP
     * adds no newlines; decoding must use the same flags to match encoding.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private TokenCodec() {
    }

    public static String convert(byte[] token) {
        return Base64.encodeToString(token, FLAGS);
    }

    /**
     * Input with characters outside the URL-safe alphabet makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static byte[] convert(String token) {
        return Base64.decode(token, FLAGS);
    }
}
