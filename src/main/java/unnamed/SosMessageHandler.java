/*
 * Fire-and-forget handler for the SOS send: a delivered reply gets a debug line, a failed one a
 * warning with its status, and onParsed always reports the reply as handled.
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
 * Reply to SOS, the SOS to the friends: logged, with the status when it failed.
 */
public final class SosMessageHandler extends HttpJobExecutor<ConnectionInfo> {

    public SosMessageHandler() {
        super(HttpReqData.forNoRequest().clearLooper());
    }

    @Override
    public final void onConnectionInfo(ConnectionInfo info) {
        // A null info and an info without a status both log status 0.
        Logger.w(LogTag.LOCO, "SOS failed. status:%d", info == null ? 0 : info.getInt(Actions.status, 0));
    }

    @Override
    public final boolean onParsed(ConnectionCallback data) {
        Logger.d(LogTag.LOCO, "SOS delivered");
        return true;
    }
}
