/*
 * A process-wide registry that hands out a key for an object, so the key can be passed where the
 * object cannot. Strong entries get increasing long keys from lastKey, starting at 1. Soft entries
 * get random UUID strings and live in a separate map, so the two key spaces never collide.
 */
package com.callenor.sos.manager;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps objects under a key so that the key, not the object, can travel in an Intent or a Bundle.
 * store() holds the object strongly; storeSoft() only softly, so the memory can be reclaimed.
 */
public final class ObjectRegistry {
    private static final ObjectRegistry instance = new ObjectRegistry();

    private final AtomicLong lastKey = new AtomicLong(0);
    private final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();
    private final Map<String, SoftReference<Object>> softObjects = new ConcurrentHashMap<String, SoftReference<Object>>();

    private ObjectRegistry() {
    }

    public static ObjectRegistry getInstance() {
        return instance;
    }

    public final long store(Object object) {
        // incrementAndGet keeps keys unique across threads without locking.
        long key = lastKey.incrementAndGet();
        objects.put(key, object);
        return key;
    }

    public final String storeSoft(Object object) {
        String key = UUID.randomUUID().toString();
        softObjects.put(key, new SoftReference<Object>(object));
        return key;
    }
}
