/*
 * Takes a parsed connection-info reply, passes it to ConnectionManager, then clears the WifiCache,
 * and reports the reply as handled; GetConfigTask builds it for its configuration request.
 */
package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.WifiCache;

final class ConnectionInfoJob extends HttpJobExecutor<ConnectionInfo> {
    final GetConfigTask outer;


    ConnectionInfoJob(final GetConfigTask outer, HttpReqData data) {
        super(data);
        this.outer = outer;
    }

    @Override
    public final boolean onParsed(ConnectionCallback result) {
        // The result is cast to ConnectionInfo, so a callback of any other type throws
        // ClassCastException before the cache is cleared.
        ConnectionManager.initConnectioninfo1((ConnectionInfo) result);
        WifiCache.getInstance().clearCache();

        return true;
    }
}
