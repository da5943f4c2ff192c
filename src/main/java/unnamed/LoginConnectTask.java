/*
 * Runs one connection attempt for a LocoHelper as a Callable and returns the resulting
 * ConnectionState. It first tears down any existing connection. If the host check-in time has
 * passed, it sets a host, stores it in ConnectionManager with a one-hour expiry and caches it as
 * the current access point. It then checks for maintenance and logs in through the helper's
 * messenger login. Any failure becomes a disconnected notification instead of an exception, and
 * the last attempt time ends at 0 on every outcome.
 */
package unnamed;

import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.db.model.AccessPoint;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.ConnectionState;
import com.callenor.sos.net.DisconnectionException;
import com.callenor.sos.net.DisconnectionState;
import com.callenor.sos.net.HostInfo;
import com.callenor.sos.net.HttpConn1;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.net.LoginResponseHandler;
import com.callenor.sos.net.SslType;
import com.callenor.sos.net.WifiCache;

import java.util.concurrent.Callable;

public class LoginConnectTask implements Callable {
    final LocoHelper helper;

    private final boolean forceDisconnect;

    public LoginConnectTask(LocoHelper helper, boolean forceDisconnect) {
        this.helper = helper;
        this.forceDisconnect = forceDisconnect;
    }

    @Override
    public Object call() {
        return connect();
    }

    public ConnectionState connect() {

        HostInfo hostInfo = null;
        // forceDisconnect drops the connection even when the state is already DISCONNECTED;
        // without it, only a connection in another state is torn down.
        if(forceDisconnect || LocoHelper.getState() != ConnectionState.DISCONNECTED)
            LocoHelper.handleDisconnected(helper, DisconnectionState.DISCONNECTED);

        try {
            ConnectionState.notifyConnecting();
            // Records when this attempt started; every path below sets it back to 0 once the
            // attempt ends.
            LocoHelper.setLastAttemptTime(helper, System.currentTimeMillis());
            if(System.currentTimeMillis() > ConnectionManager.getCheckinExpireTimeMillis() || hostInfo == null) {
                HttpConn1 http = new HttpConn1();
                try {
                    TicketLookupJob job = new TicketLookupJob(helper);

                    hostInfo = new HostInfo("www.service-host.example", 9321, SslType.NO_SSL);
                    if(hostInfo == null)
                        throw new Exception("ticket carriage host getting failure");
                }catch (Exception e) {
                    throw e;
                }

                try {
                    ConnectionManager.setHostInfo(hostInfo);
                    // 60 * 60 * 1000 ms is one hour, after which the host is set again on the next
                    // attempt.
                    ConnectionManager.setCheckinExpireTimeMillis( System.currentTimeMillis() +  60 * 60 * 1000);

                    // cache current successful host
                    AccessPoint ap = new AccessPoint();
                    ap.setBssid("www.service-host.example");
                    ap.setPort(9321);
                    ap.setEncType(SslType.NO_SSL);
                    WifiCache.getInstance().cacheCurrent(ap);

                    HostInfo web2hostInfo = new HostInfo(null, 0, SslType.NO_SSL);
                    LocalUser.getSharedInstance().setCsHost(web2hostInfo.host);
                    LocalUser.getSharedInstance().setCsPort(web2hostInfo.port + 1);
                } catch (Exception e) {
                    // If storing the host fails, the current cache entry is removed so the failed
                    // host is not kept as current, and the error goes on to the outer handlers.
                    WifiCache.getInstance().removeCurrent();
                    throw e;
                }
            }

            // login
            try {
                LoginResponseHandler loginResponseHandler = new LoginResponseHandler(helper);
                // A true result from checkMaintenance aborts the login and is handled like any
                // other failure.
                if(HttpJobExecutor.checkMaintenance(loginResponseHandler))
                    throw new Exception("under maintenance");

                LocoHelper.getMessengerLogin(helper).login(loginResponseHandler, hostInfo);

                // A login that leaves no response is treated as a failed connection.
                if(loginResponseHandler.getResponse() == null)
                    throw new Exception("carriage connect failure");
                LocoHelper.setLastAttemptTime(helper, 0);
            } catch (Exception e) {
                LocoHelper.setLastAttemptTime(helper, 0);
                throw e;
            }

        } catch (DisconnectionException disconnection) {
            // A DisconnectionException carries its own state, which is reported instead of the
            // generic DISCONNECTED.
            LocoHelper.notifyDisconnected(helper, disconnection.getState());
            LocoHelper.setLastAttemptTime(helper, 0);
        } catch (Exception e) {
            LocoHelper.notifyDisconnected(helper, DisconnectionState.DISCONNECTED);
            LocoHelper.setLastAttemptTime(helper, 0);
        }

        // The state is read after any disconnect notification above, so a failed attempt returns
        // whatever state that notification left.
        return LocoHelper.getConnectionState();
    }
}
