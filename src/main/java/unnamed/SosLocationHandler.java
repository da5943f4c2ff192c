/*
 * A reply handler that only logs: onParsed runs for a delivered check-in and onConnectionInfo for
 * a failed one, and neither one changes any state.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;

/**
 * Reply to CHECKIN, our location update: logged, with the status when it failed.
 */
public final class SosLocationHandler extends HttpJobExecutor<ConnectionInfo> {

    public SosLocationHandler() {
        // It carries no request of its own and is built the same way as the other SOS reply
        // handlers.
        super(HttpReqData.forNoRequest().clearLooper());
    }

    @Override
    public final void onConnectionInfo(ConnectionInfo info) {
        // A null info logs status 0, as does an info that has no status entry.
        Logger.w(LogTag.LOCO, "CHECKIN failed. status:%d", info == null ? 0 : info.getInt(Actions.status, 0));
    }

    @Override
    public final boolean onParsed(ConnectionCallback data) {
        Logger.d(LogTag.LOCO, "CHECKIN delivered");
        return true;
    }
}
