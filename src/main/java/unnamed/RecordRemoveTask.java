/*
 * Callable that removes one AccessPoint through its removeFromCache method and returns true; call
 * does not use the stored WifiCache.
 */
package unnamed;

import com.callenor.sos.db.model.AccessPoint;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.net.WifiCache;

public final class RecordRemoveTask extends TraceableCallable {
    final AccessPoint accessPoint;
    final WifiCache owner;

    public RecordRemoveTask(WifiCache wifiCache, AccessPoint accessPoint) {
        this.owner = wifiCache;
        this.accessPoint = accessPoint;
    }

    @Override
    public final Object call() {
        this.accessPoint.removeFromCache();
        return true;
    }
}
