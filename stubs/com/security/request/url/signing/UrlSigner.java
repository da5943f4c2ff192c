/*
 * Stand-in for the map server's URL signer (com.security.request.url.signing, served by no
 * registry), written from its caller (com/nhn/android/maps/tile/MapRequest): it appends a time
 * stamp and an HMAC-SHA1 of the URL and the stamp. The server's key is not known here: it is read
 * from the system property below, and without it signing fails, so the caller keeps the URL
 * unsigned.
 */
package com.security.request.url.signing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UrlSigner {
    /** System property that holds the signing key. */
    public static final String KEY_PROPERTY = "com.security.request.url.signing.key";

    private UrlSigner() {
    }

    public static String sign(String url) throws GeneralSecurityException {
        String key = System.getProperty(KEY_PROPERTY);
        if (key == null || key.length() == 0) {
            throw new GeneralSecurityException("no signing key set in " + KEY_PROPERTY);
        }
        String stamp = String.valueOf(System.currentTimeMillis());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal((url + stamp).getBytes(StandardCharsets.UTF_8));
        String md = Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "msgpad=" + stamp + "&md=" + md;
    }
}
