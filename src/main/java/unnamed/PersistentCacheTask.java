/*
 * Cache task that copies one keyed entry from the cache controller's in-memory map into the
 * persistent local cache as JSON.
 */
package unnamed;

import com.inmobi.commons.cache.CacheController;
import com.inmobi.commons.cache.LocalCache;
import com.inmobi.commons.internal.Log;

import org.json.JSONException;

public final class PersistentCacheTask implements CacheTask {
    final String key;

    public PersistentCacheTask(String key) {
        super();
        this.key = key;
    }

    @Override
    public final void persist() {
        try {
            CacheEntry item = CacheController.a.get(this.key);
            // A missing key stores nothing; a JSON failure is logged and swallowed, leaving the
            // persistent copy unchanged.
            if(item != null) {
                LocalCache.addToCache(this.key, item.toJson());
            }
        }
        catch(JSONException e) {
            Log.internal("IMCOMMONS_3.7.0", "Unable to add json to persistent memory", e);
        }
    }
}
