/*
 * Two static helpers. urlEncode form-encodes a single parameter value. encode walks a whole URL
 * one character at a time and percent-encodes only what may not appear in a URL, so a URL that is
 * already encoded comes out unchanged.
 */
package com.callenor.sos.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of parameter values and of whole URLs.
 */
public final class UrlEncoder {
    /** Characters that may stand in a URL as they are. */
    private static final String URL_SAFE = "-._~:/?#[]@!$&'()*+,;=%";

    private UrlEncoder() {
    }

    /** A parameter value in UTF-8 form encoding; null gives "". */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns a space into "+", not "%20"; UTF-8 is always supported, so the
            // catch below only satisfies the checked exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The URL with every character that may not stand in a URL (spaces, non-ASCII ...) percent
     * encoded as UTF-8; reserved characters and existing escapes are kept.
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            final char c = url.charAt(i);
            // ASCII letters, digits and the URL_SAFE set are copied as they are; because '%' is in
            // the set, an existing escape such as "%20" is not encoded a second time.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || URL_SAFE.indexOf(c) >= 0) {
                sb.append(c);
                continue;
            }
            // A high surrogate followed by another char is taken together with it, so a character
            // outside the BMP is encoded as one 4-byte UTF-8 sequence and not as two separate
            // halves.
            final int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            try {
                for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                    // The mask turns the signed byte into 0 to 255. For example 'é' gives the
                    // bytes C3 A9, which become "%C3%A9"; without the mask, -61 would print as
                    // FFFFFFC3.
                    sb.append(String.format("%%%02X", b & 0xff));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            // Moves the index to the last char used; the loop's i++ then steps past a surrogate
            // pair.
            i = end - 1;
        }
        return sb.toString();
    }
}
