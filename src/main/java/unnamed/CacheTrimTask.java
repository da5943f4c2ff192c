/*
 * Callable that runs a fixed sequence of DiskLruCache calls on one cache and always returns null.
 */
package unnamed;

import com.callenor.sos.util.DiskLruCache;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CacheTrimTask implements Callable {

    final DiskLruCache cache;

    public CacheTrimTask(DiskLruCache paramDiskLruCache) {
        this.cache = paramDiskLruCache;
    }

    private Void trim() throws IOException {
        // Holding the cache's monitor keeps these steps atomic against other code that locks the
        // same instance; b and e run only when d is non-null and g returns true after f.
        synchronized (this.cache) {
            if (DiskLruCache.d(this.cache) != null) {
                DiskLruCache.f(this.cache);
                if (DiskLruCache.g(this.cache)) {
                    DiskLruCache.b(this.cache);
                    DiskLruCache.e(this.cache);
                }
            }
            return null;
        }
    }

    @Override
    public final Object call() throws IOException {
        return trim();
    }
}
