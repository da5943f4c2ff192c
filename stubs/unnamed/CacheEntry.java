/*
 * Part of the plain InMobi commons stand-in (see com/inmobi/commons/cache): an in-memory cache
 * entry, under the name its users in unnamed/ (CacheMerger, PersistentCacheTask) give it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheEntry {
    public Object data;

    public CacheEntry(Object data) {
        this.data = data;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("data", data);
    }
}
