package com.callenor.sos.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 (standard alphabet, no line breaks).
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /** The text's UTF-8 bytes in Base64. */
    public static String encode(String text) {
        try {
            return new String(encode(text.getBytes("UTF-8")), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
