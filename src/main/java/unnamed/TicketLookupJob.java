/*
 * HTTP job that handles a ticket-server lookup reply for a LocoHelper. A parsed reply records the
 * current time as the helper's last ping time, reads the host and port and the cs host and port
 * into two HostInfo values, and sets a cache expiry when one is given. An error reply that carries
 * a retry interval moves the helper's last ping time into the future.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.HostInfo;
import com.callenor.sos.net.LocoHelper;

final class TicketLookupJob extends HttpJobExecutor<ConnectionInfo> {
    final LocoHelper helper;
    /**
     * Absolute expiry in milliseconds since the epoch; it stays 0 until a reply carries
     * cacheExpire.
     */
    private long cacheExpireAt;
    private HostInfo csHostInfo;
    private HostInfo hostInfo;

    public TicketLookupJob(LocoHelper locoHelper) {
        super(HttpReqData.forNoRequest().clearLooper());
        this.hostInfo = null;
        this.csHostInfo = null;
        this.cacheExpireAt = 0;
        this.helper = locoHelper;
    }

    @Override
    public final void onConnectionInfo(ConnectionInfo connectionInfo) {
        // Replies without a status key are ignored here.
        if (connectionInfo != null && connectionInfo.containsKey(Actions.status)) {
            int intValue = connectionInfo.getIntValue(Actions.status);
            Logger.i(LogTag.LOCO, "Response of BUY. status code:%d", Integer.valueOf(intValue));
            ErrorCode errorCode = ErrorCode.getError(intValue);
            // Only CanNotGetCarriageServer or UnderMaintenance with a retryItv move the last ping
            // time forward: retryItv 30 sets it to now plus 30000 ms, with the product computed in
            // int before widening.
            if ((errorCode == ErrorCode.CanNotGetCarriageServer || errorCode == ErrorCode.UnderMaintenance) && connectionInfo.containsKey(Actions.retryItv)) {
                LocoHelper.setLastPingTime(this.helper, System.currentTimeMillis() + ((long) (connectionInfo.getIntValue(Actions.retryItv) * 1000)));
            }
        }
    }

    @Override
    public final boolean onParsed(ConnectionCallback connectionCallback) {
        ConnectionInfo connectionInfo = (ConnectionInfo) connectionCallback;
        LocoHelper.setLastPingTime(this.helper, System.currentTimeMillis());
        String string = connectionInfo.getString(Actions.host);
        int intValue = connectionInfo.getIntValue(Actions.port);
        // A missing cshost gives null and a missing csport gives 0, and csHostInfo is still built
        // from those values.
        String string2 = connectionInfo.containsKey(Actions.cshost) ? connectionInfo.getString(Actions.cshost) : null;
        int intValue2 = connectionInfo.containsKey(Actions.csport) ? connectionInfo.getIntValue(Actions.csport) : 0;
        if (connectionInfo.containsKey(Actions.cacheExpire)) {
            // cacheExpire is in seconds, so 60 yields an expiry 60000 ms after now; without the
            // key the earlier expiry is kept.
            this.cacheExpireAt = System.currentTimeMillis() + ((long) (connectionInfo.getIntValue(Actions.cacheExpire) * 1000));
        }
        Logger.i(LogTag.LOCO, "Success to lookup address from ticket server. Addr:%s, Port:%d", string, Integer.valueOf(intValue));
        this.hostInfo = new HostInfo(string, intValue, null);
        this.csHostInfo = new HostInfo(string2, intValue2, null);
        return true;
    }
}
