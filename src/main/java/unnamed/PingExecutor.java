/*
 * HTTP job wrapper that writes ping trace lines to connection.log. It writes a start line tagged S
 * with the request id and reason, a parsed line tagged R, and a single PingFailed line that both
 * onConnectionInfo and onFailedMessage can trigger.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.util.FileUtil;

public final class PingExecutor extends HttpJobExecutor<ConnectionInfo> {

    public PingExecutor(LocoHelper helper, String reason) {
        super(HttpReqData.forNoRequest().clearLooper());
        this.failureLogged = false;
        this.helper = helper;
        this.reason = reason;
        // Each executor takes the next value from the counter returned by LocoHelper.getCounter,
        // so all trace lines from one ping carry the same id.
        this.requestId = LocoHelper.getCounter().getAndIncrement();
    }

    /**
     * failureLogged makes the warning and the PingFailed line appear at most once per executor,
     * even when onConnectionInfo and onFailedMessage both fire.
     */
    private void initDebugTrace() {
        if(!this.failureLogged) {
            this.failureLogged = true;
            Logger.w(LogTag.LOCO, "Ping failed.");
            FileUtil.copyDebugFile("connection.log", "[PingFailed] [R:" + this.requestId + "][reason: " + this.reason + "]");
        }
    }

    @Override
    public final void onConnectionInfo(ConnectionInfo callback) {
        this.initDebugTrace();
    }

    @Override
    public final boolean onParsed(ConnectionCallback data) {
        FileUtil.copyDebugFile("connection.log", "[Ping] [R:" + this.requestId + "]");
        return true;
    }

    /**
     * onStart and onParsed each write their trace line and return true.
     */
    @Override
    public final boolean onStart(Message message) {
        FileUtil.copyDebugFile("connection.log", "[Ping] [S:" + this.requestId + "][reason: " + this.reason + "]");
        return true;
    }

    @Override
    protected final boolean onFailedMessage(Message message) {
        this.initDebugTrace();
        return true;
    }

    final LocoHelper helper;
    private boolean failureLogged;
    private final String reason;
    private final int requestId;
}
