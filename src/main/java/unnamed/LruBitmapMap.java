/*
 * Access-ordered LinkedHashMap that evicts its least recently used entry whenever an insert pushes
 * it past 256 entries.
 */
package unnamed;

import com.callenor.sos.thumbnailcache.BitmapCacheHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruBitmapMap<K, V> extends LinkedHashMap<K, V>
{
    final BitmapCacheHandler handler;

    public LruBitmapMap(BitmapCacheHandler paramBitmapCacheHandler)
    {
        // Initial capacity 32, load factor 0.75, and true for access order, so a get also
        // refreshes an entry's recency.
        super(32, 0.75F, true);
        this.handler = paramBitmapCacheHandler;
    }

    // keeps at most 256 entries, dropping the least recently accessed one
    @Override
    protected final boolean removeEldestEntry(Map.Entry<K, V> paramEntry)
    {
        return size() > 256;
    }
}
