/*
 * Plain stand-in for CacheController of the InMobi commons SDK (an ad service's library, not
 * served), written from its callers (unnamed/CacheMerger, PersistentCacheTask, CacheClearReceiver):
 * the in-memory entries (a), the cached configuration (b), a() drops the entries and b() reloads the
 * configuration from the local cache.
 */
package com.inmobi.commons.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CacheEntry;

public final class CacheController {
    public static final class Config {
        /** The configuration JSON. */
        public String a = "{}";
        /** When it was loaded, in milliseconds. */
        public long h;
    }

    public static final Map<String, CacheEntry> a = new ConcurrentHashMap<String, CacheEntry>();
    public static final Config b = new Config();

    private CacheController() {
    }

    public static void a() {
        a.clear();
    }

    public static void b() {
        b.a = LocalCache.getRoot().toString();
        b.h = System.currentTimeMillis();
    }
}
