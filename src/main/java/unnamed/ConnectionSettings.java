/*
 * Reads per-network connection settings from ConnectionManager's preferences, each under a key
 * built from the stored network type and a setting name, with a built-in default when the key is
 * absent. Several NetworkStats getters are reused to carry these settings, so their names do not
 * describe what they return; toString labels each one. Host and port lists are parsed from JSON
 * array strings and fall back to fixed per-deploy-phase lists when parsing fails.
 */
package unnamed;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.NetworkStats;
import com.callenor.sos.net.NetworkType2;
import com.callenor.sos.net.ProtocolType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

public final class ConnectionSettings implements NetworkStats {
    /**
     * Fixed at construction; every setting except the ticket hosts is keyed by this network type.
     */
    private final NetworkType2 networkType;

    public ConnectionSettings(NetworkType2 networkType2) {
        this.networkType = networkType2;
    }

    @Override
    public final long getRxBytes() {
        // Reads fgPingItv, shown by toString as ForegroundPingInterval, defaulting to 180000.
        return ConnectionManager.getPrefs().getLong(ConnectionManager.getNetworkKey(this.networkType, Actions.fgPingItv), 180000L);
    }

    @Override
    public final long getTxBytes() {
        // Reads bgPingItv (BackgroundPingInterval), defaulting to 600000.
        return ConnectionManager.getPrefs().getLong(ConnectionManager.getNetworkKey(this.networkType, Actions.bgPingItv), 600000L);
    }

    @Override
    public final long getRxPackets() {
        // Reads bgTimeToAOM (BackgroundTimeToAOM), defaulting to 600000.
        return ConnectionManager.getPrefs().getLong(ConnectionManager.getNetworkKey(this.networkType, Actions.bgTimeToAOM), 600000L);
    }

    @Override
    public final long getTxPackets() {
        // Reads bgKeepItv (BackgroundKeepInterval); -1 is returned when nothing is stored.
        return ConnectionManager.getPrefs().getLong(ConnectionManager.getNetworkKey(this.networkType, Actions.bgKeepItv), -1L);
    }

    @Override
    public final int getSignalLevel() {
        // Reads the int connTimeout (ConnTimeout), defaulting to 15000.
        return ConnectionManager.getPrefs().getInt(ConnectionManager.getNetworkKey(this.networkType, Actions.connTimeout), 15000);
    }

    @Override
    public final int getErrorCount() {
        // Reads the int inSegTimeout (InSegTimeout), defaulting to 10000.
        return ConnectionManager.getPrefs().getInt(ConnectionManager.getNetworkKey(this.networkType, Actions.inSegTimeout), 10000);
    }

    @Override
    public final List<String> getHosts() {
        List<String> arrayList = new ArrayList<String>();
        // A tag value that is not empty or whitespace replaces the stored host list, giving a
        // one-entry result.
        if (!StringUtils.isWhitespace(ConnectionManager.getTagValue())) {
            arrayList.add(ConnectionManager.getTagValue());
        } else {
            try {
                // The stored ticket hosts are keyed by encryption type rather than network type;
                // an unset key yields an empty string, which fails to parse and takes the
                // fallback.
                JSONArray jSONArray = new JSONArray(ConnectionManager.getPrefs().getString(ConnectionManager.getTicketKey(getEncType()), ""));
                for (int i = 0; i < jSONArray.length(); i++) {
                    arrayList.add(jSONArray.getString(i));
                }
            } catch (JSONException e) {
                // Hosts added before a failing element stay ahead of the fallback ones; a phase
                // with no case here leaves the list as it is.
                switch (Config.DEPLOY_PHASE) {
                    case Alpha:
                        arrayList.add("192.168.77.33");
                        break;
                    case Beta:
                        arrayList.add("203.0.113.10");
                        break;
                    case Sandbox:
                        arrayList.add("sandbox-host.example");
                        break;
                    case PreRelease:
                    case Release:
                        // SSL gets one fallback host, any other encryption type gets two.
                        if (getEncType() == ProtocolType.SSL) {
                            arrayList.add("203.0.113.20");
                            break;
                        } else {
                            arrayList.add("203.0.113.30");
                            arrayList.add("203.0.113.40");
                            break;
                        }
                }
            }
        }
        return arrayList;
    }

    @Override
    public final long getElapsedTime() {
        // Reads bgReconnItv (BackgroundReconnectInterval), defaulting to 180000.
        return ConnectionManager.getPrefs().getLong(ConnectionManager.getNetworkKey(this.networkType, Actions.bgReconnItv), 180000L);
    }

    @Override
    public final long getTimestamp() {
        // In debuggable builds a positive per-user receive-header timeout wins; otherwise
        // recvHeaderTimeout is read with default 20000, so a user value of 0 or less is ignored.
        return (!Config.isDebuggable || LocalUser.getSharedInstance().getReceiveHeaderTimeout() <= 0) ? ConnectionManager.getPrefs().getLong(ConnectionManager.getNetworkKey(this.networkType, Actions.recvHeaderTimeout), 20000L) : LocalUser.getSharedInstance().getReceiveHeaderTimeout();
    }

    public final int[] getPorts() {
        int[] iArr;
        try {
            // Ports use this network's ports key; an unset key parses as an empty string and
            // fails, taking the phase fallback.
            JSONArray jSONArray = new JSONArray(ConnectionManager.getPrefs().getString(ConnectionManager.getNetworkKey(this.networkType, Actions.ports), ""));
            iArr = new int[jSONArray.length()];
            for (int i = 0; i < jSONArray.length(); i++) {
                // A non-integer element throws, and the catch replaces the partly filled array
                // with the fallback.
                iArr[i] = jSONArray.getInt(i);
            }
        } catch (JSONException e) {
            switch (Config.DEPLOY_PHASE) {
                case Alpha:
                    iArr = new int[]{5555};
                    break;
                case Beta:
                    iArr = new int[]{9282, 10009, 8080, 80, 5223, 5242};
                    break;
                case Sandbox:
                    iArr = new int[]{9290};
                    break;
                case PreRelease:
                case Release:
                    // Mobile networks get a seven-port fallback, other network types five.
                    if (this.networkType == NetworkType2.MOBILE) {
                        iArr = new int[]{5223, 5228, 9282, 443, 995, 80, 8080};
                        break;
                    } else {
                        iArr = new int[]{443, 995, 80, 5223, 5228};
                        break;
                    }
                default:
                    // No matching phase yields null; Arrays.toString in toString prints that as
                    // "null".
                    iArr = null;
                    break;
            }
        }
        return iArr;
    }

    public final ProtocolType getEncType() {
        // The stored int code is mapped back through ProtocolType.fromCode; V2SL's code is the
        // default.
        return ProtocolType.fromCode(ConnectionManager.getPrefs().getInt(ConnectionManager.getNetworkKey(this.networkType, Actions.encType), ProtocolType.V2SL.getCode()));
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each call re-reads every setting, including the host and port fallbacks; lines after the
        // first begin with a comma.
        stringBuilder.append("conType:" + this.networkType).append('\n');
        stringBuilder.append(", BackgroundKeepInterval:" + getTxPackets()).append('\n');
        stringBuilder.append(", BackgroundReconnectInterval:" + getElapsedTime()).append('\n');
        stringBuilder.append(", BackgroundPingInterval:" + getTxBytes()).append('\n');
        stringBuilder.append(", BackgroundTimeToAOM:" + getRxPackets()).append('\n');
        stringBuilder.append(", ForegroundPingInterval:" + getRxBytes()).append('\n');
        // Request timeout has no getter, so it is read inline with default 20000.
        stringBuilder.append(", RequestTimeout:" + ConnectionManager.getPrefs().getLong(ConnectionManager.getNetworkKey(this.networkType, Actions.reqTimeout), 20000L)).append('\n');
        stringBuilder.append(", EncryptType:" + getEncType()).append('\n');
        stringBuilder.append(", Ports:" + Arrays.toString(getPorts())).append('\n');
        stringBuilder.append(", TicketHosts:" + getHosts()).append('\n');
        stringBuilder.append(", RecvHeaderTimeout:" + getTimestamp()).append('\n');
        stringBuilder.append(", InSegTimeout:" + getErrorCount()).append('\n');
        stringBuilder.append(", ConnTimeout:" + getSignalLevel()).append('\n');
        stringBuilder.append(", WriteRetryTimeout:" + ConnectionManager.getWriteRetryTimeout()).append('\n');
        return stringBuilder.toString();
    }
}
