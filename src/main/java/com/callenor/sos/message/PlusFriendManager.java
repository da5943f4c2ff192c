/*
 * Classifies a URI by its host alone; scheme, path and query are ignored, and both comparisons are
 * exact and case-sensitive.
 */
package com.callenor.sos.message;

import android.net.Uri;

import com.callenor.sos.constant.Config;

/**
 * Plus friend links.
 */
public final class PlusFriendManager {

    /**
     * Whether the URI points at a plus friend page: its host is the plus service host or
     * "plusfriend" (as URIManager.buildUriUrl treats them).
     */
    public static boolean isPlusFriendUri(Uri uri) {
        // A URI without a host, such as an opaque one, gives false rather than failing.
        final String host = uri.getHost();
        return host != null && (host.equals(Config.PLUS_SERVICE_HOST) || host.equals("plusfriend"));
    }
}
