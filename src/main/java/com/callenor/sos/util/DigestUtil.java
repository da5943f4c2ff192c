package com.callenor.sos.util;

import com.callenor.sos.log.Logger;

import java.security.MessageDigest;

/**
 * Message digests of text, as lower-case hex.
 */
public final class DigestUtil {
    private DigestUtil() {
    }

    /** Hex digest of the text's UTF-8 bytes with the named algorithm ("SHA", "SHA-256" ...); null on failure. */
    public static String hash(String text, String algorithm) {
        try {
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            return ByteDumper.toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.w(e);
            return null;
        }
    }

    /** Same as hash. */
    public static String computeHash(String text, String algorithm) {
        return hash(text, algorithm);
    }
}
