/*
 * Wraps one string-keyed BitmapCache and serialises every access on the manager instance, so
 * threads share a single cache. Background images are stored and evicted through it by key.
 */
package com.callenor.sos.manager;

import android.graphics.Bitmap;

import com.callenor.sos.constant.Config;

import unnamed.BitmapCache;

public class BitmapCacheManager implements MyDisposable {
    private BitmapCache<String> cache = new BitmapCache<String>();


    /**
     * Estimates memory at 4 bytes per pixel: 1080x1920 gives 8,294,400; null gives 0.
     */
    public static long getByteSize(Bitmap bitmap) {
        return bitmap == null ? 0L : 4L * (bitmap.getWidth() * bitmap.getHeight());
    }

    public static BitmapCacheManager getInstance() {
        return (BitmapCacheManager) Managers.getInstance(BitmapCacheManager.class);
    }

    private BitmapCacheManager() {
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            cache.clear();
        }
    }

    public final Bitmap get(String key) {
        synchronized (this) {
            Bitmap bitmap = cache.get(key);
            return bitmap;
        }
    }

    /**
     * clear delegates to updateCapacity; dispose is the method that calls cache.clear.
     */
    public final void clear() {
        synchronized (this) {
            cache.updateCapacity();
        }
    }

    public final void put(String key, Bitmap bitmap) {
        synchronized (this) {
            // A null key is rejected only in debuggable builds; other builds pass it on to the
            // cache.
            if (Config.isDebuggable) {
                if (key == null) {
                    throw new IllegalArgumentException("key is null");
                }
            }
            cache.put(key, bitmap);
        }
    }

    public final Bitmap remove(String key) {
        synchronized (this) {
            return (cache.remove(key));
        }
    }

}
