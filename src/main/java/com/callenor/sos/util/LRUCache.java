/*
 * A support-library LruCache subclass; with the default sizeOf, maxSize counts entries.
 */
package com.callenor.sos.util;

import android.support.v4.util.LruCache;

/**
 * A cache holding at most maxSize entries, dropping the least recently used first.
 */
public class LRUCache<K, V> extends LruCache<K, V> {
    public LRUCache(int maxSize) {
        super(maxSize);
    }
}
