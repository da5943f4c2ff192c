package com.callenor.sos.util;

import java.io.UnsupportedEncodingException;

/**
 * Symmetric byte transform keyed by a text: each byte is XORed with the key's UTF-8 bytes in turn,
 * so applying it twice with the same key gives the input back (encrypting is also decrypting).
 */
public final class ByteCipher {
    /** The key used where the caller names none. */
    private static final String DEFAULT_KEY = "com.callenor.sos";

    private ByteCipher() {
    }

    /** A transformed copy of data. */
    public static byte[] encryptBytes(byte[] data, String key) {
        final byte[] k = utf8(key);
        final byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = k.length == 0 ? data[i] : (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    public static byte[] encryptWithDefaultKey(byte[] data) {
        return encryptBytes(data, DEFAULT_KEY);
    }

    /** The text's UTF-8 bytes, transformed. */
    public static byte[] encryptToBytes(String text, String key) {
        return encryptBytes(utf8(text), key);
    }

    /** The transformed bytes read as UTF-8 text (the inverse of encryptToBytes(String, String)). */
    public static String encryptToBytes(byte[] data, String key) {
        return decryptToString(data, key);
    }

    public static String decryptToString(byte[] data, String key) {
        try {
            return new String(encryptBytes(data, key), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
