/*
 * Plain stand-in for LocalCache of the InMobi commons SDK (an ad service's library, not served),
 * written from its callers (unnamed/CacheMerger, PersistentCacheTask): the persistent cache's JSON
 * root, kept in memory.
 */
package com.inmobi.commons.cache;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalCache {
    private static JSONObject root = new JSONObject();

    private LocalCache() {
    }

    public static synchronized JSONObject getRoot() {
        return root;
    }

    public static synchronized void saveRoot(JSONObject newRoot) {
        root = newRoot;
    }

    public static synchronized void addToCache(String key, JSONObject value) throws JSONException {
        root.put(key, value);
    }
}
