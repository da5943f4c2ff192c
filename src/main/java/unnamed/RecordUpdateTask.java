/*
 * Callable that persists one AccessPoint by calling its save method and returns true; call does
 * not touch the stored WifiCache reference.
 */
package unnamed;

import com.callenor.sos.db.model.AccessPoint;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.net.WifiCache;

public final class RecordUpdateTask extends TraceableCallable {
    final AccessPoint accessPoint;
    final WifiCache owner;

    public RecordUpdateTask(WifiCache wifiCache, AccessPoint accessPoint) {
        this.owner = wifiCache;
        this.accessPoint = accessPoint;
    }

    @Override
    public final Object call() {
        this.accessPoint.save();
        return true;
    }
}
