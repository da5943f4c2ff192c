/*
 * decode returns text unchanged whatever key is, so null in gives null out.
 */
package com.callenor.sos.util;

/**
 * Stand-in for the app's string unhiding step (Config.encodedKeyBlob). It decodes nothing: the
 * text comes back as it is given, and the key is not used.
 */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(String text, String key) {
        return text;
    }
}
