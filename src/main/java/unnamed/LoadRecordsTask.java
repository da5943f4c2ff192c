/*
 * Loads all AccessPoint records and puts each into the cache returned by WifiCache.getCache for
 * the owner, keyed by its SSID; the callable always returns true.
 */
package unnamed;

import com.callenor.sos.db.model.AccessPoint;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.net.WifiCache;

import java.util.Iterator;

public final class LoadRecordsTask extends TraceableCallable {
    final WifiCache owner;

    public LoadRecordsTask(WifiCache wifiCache) {
        this.owner = wifiCache;
    }

    @Override
    public final Object call() {
        Iterator iterator = AccessPoint.getAll().iterator();
        // The loop stops once the iterator is exhausted; an empty table leaves the cache
        // untouched.
        while (true) {
            if (iterator.hasNext()) {
                AccessPoint next = (AccessPoint) iterator.next();
                WifiCache.getCache(this.owner).put(next.getSsid(), next);
            } else {
                break;
            }
        }
        return true;
    }
}
