/*
 * Part of the plain InMobi commons stand-in (see com/inmobi/commons/cache): a task that writes the
 * cache out, as unnamed/CacheMerger and unnamed/PersistentCacheTask implement it.
 */
package unnamed;

public interface CacheTask {
    void persist();
}
