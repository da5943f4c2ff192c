/*
 * Stores server-supplied connection settings in one persistent preference map and serves them back
 * with defaults. initConnectioninfo1 takes a nested ConnectionInfo and copies per-network values
 * under keys prefixed by the network label. It copies common values under plain keys and optional
 * trailer values under "trailer_" keys. Getters read those keys, and some switch on image quality
 * or debug overrides. The last carriage host is also kept in the map, with an in-memory HostInfo
 * cache that every write or reset clears.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.DataException;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IMAGE_QUALITY;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.model.ValueMap;
import com.callenor.sos.model.ValueMapInterface;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;

import org.apache.commons.lang.StringUtils;

import unnamed.ConnectionSettings;

public final class ConnectionManager {
    private static String	connectionTag;

    /**
     * Bounds in milliseconds used by applyConnectionInfo: request timeouts must fall within 5000
     * to 300000, and the background intervals must be at least 180000.
     */
    private static long	minReqTimeout = 5000L;
    private static long	maxReqTimeout = 300000L;
    private static long	minReconnInterval = 180000L;
    private static final ValueMapInterface prefs = new ValueMap("KakaoTalk.connection.perferences");
    private static final NetworkStats wifiConnectivity = new ConnectionSettings(NetworkType2.WIFI);
    private static final NetworkStats mobileConnectivity = new ConnectionSettings(NetworkType2.MOBILE);
    /**
     * Built lazily by getCachedHostInfo. Any update to the stored host fields sets it back to null
     * so the next read rebuilds it.
     */
    private static HostInfo cachedHostInfo = null;

    public static ValueMapInterface getPrefs() {
        return prefs;
    }

    public static String getNetworkKey(NetworkType2 network, String key) {
        return networkKey(network,key);
    }

    public static String getTicketKey(ProtocolType protocolType) {
        return ticketKey(protocolType);
    }

    private static String getTrailerKey(String key) {
        return "trailer_" + key;
    }

    /**
     * The parameter shadows the static map, so the static one is named in full. Missing keys are
     * skipped, leaving any earlier trailer value in place.
     */
    private static void copyTrailerValue(ConnectionInfo prefs, String key) {
        if (prefs.containsKey(key)) {
            ConnectionManager.prefs.setInt(getTrailerKey(key), prefs.getIntValue(key));
        }
    }

    /**
     * Server values are in seconds and each is multiplied by 1000 before storing. For example, a
     * reqTimeout of 10 is stored as 10000. Every key is prefixed with the network label.
     */
    private static void applyConnectionInfo(NetworkType2 targetNetworkType,
                                            ConnectionInfo _prefs) throws CommonReadableException, ConnectionInfoException {

        // Keep-alive is stored without a bounds check, and a missing key gives -1, which is stored
        // as -1000.
        long keepItv = _prefs.getInt(Actions.bgKeepItv, -1) * 1000L;
        ConnectionManager.prefs.setLong(networkKey(targetNetworkType, Actions.bgKeepItv), keepItv);

        long reconnItv = _prefs.getIntValue(Actions.bgReconnItv) * 1000L;
        // Values under 180000 ms are dropped, so the earlier stored value stays. A reconnect
        // interval of 120 becomes 120000 and is ignored, while 300 becomes 300000 and is stored.
        if (reconnItv >= minReconnInterval) {
            ConnectionManager.prefs.setLong(networkKey(targetNetworkType, Actions.bgReconnItv), reconnItv);
        }

        long pingItv = _prefs.getInt(Actions.bgPingItv, 0) * 1000L;
        if (pingItv >= minReconnInterval) {
            ConnectionManager.prefs.setLong(networkKey(targetNetworkType, Actions.bgPingItv), pingItv);
        }

        long to_aom = _prefs.getIntValue(Actions.bgTimeToAOM) * 1000L;
        if (to_aom >= minReconnInterval) {
            ConnectionManager.prefs.setLong(networkKey(targetNetworkType, Actions.bgTimeToAOM), to_aom);
        }

        // The foreground ping interval is read as a long and stored with no bounds check.
        long foregroundItv = _prefs.getLongValue(Actions.fgPingItv) * 1000L;
        ConnectionManager.prefs.setLong(networkKey(targetNetworkType, Actions.fgPingItv), foregroundItv);

        long reqTimeout = _prefs.getInt(Actions.reqTimeout, 0) * 1000L;
        // A value of 3 becomes 3000 and is rejected as too short; 400 becomes 400000 and is
        // rejected as too long.
        if (reqTimeout >= minReqTimeout && reqTimeout <= maxReqTimeout) {
            ConnectionManager.prefs.setLong(networkKey(targetNetworkType, Actions.reqTimeout), reqTimeout);
        }

        if (_prefs.containsKey(Actions.connTimeout)) {
            // The product is computed as a long and then narrowed to int, because these two
            // timeouts are stored as int keys.
            int connTimeout = (int) (_prefs.getIntValue(Actions.connTimeout) * 1000L);
            ConnectionManager.prefs.setInt(networkKey(targetNetworkType, Actions.connTimeout), connTimeout);
        }

        if (_prefs.containsKey(Actions.recvHeaderTimeout)) {
            long recvHeaderTimeout = _prefs.getIntValue(Actions.recvHeaderTimeout) * 1000L;
            ConnectionManager.prefs.setLong(networkKey(targetNetworkType, Actions.recvHeaderTimeout), recvHeaderTimeout);
        }

        if (_prefs.containsKey(Actions.inSegTimeout)) {
            int inSegTimeout = (int) (_prefs.getIntValue(Actions.inSegTimeout) * 1000L);
            ConnectionManager.prefs.setInt(networkKey(targetNetworkType, Actions.inSegTimeout), inSegTimeout);
        }

        // Encryption type and ports are always written, and ports are stored as the text form of
        // the readable value.
        ConnectionManager.prefs.setInt(networkKey(targetNetworkType, Actions.encType), _prefs.getIntValue(Actions.encType));
        ConnectionManager.prefs.setString(networkKey(targetNetworkType, Actions.ports), _prefs.getReadable(Actions.ports).toString());
    }

    public static String getTagValue() {
        return connectionTag;
    }

    /**
     * For example, a network labelled "wifi" and key "x" give "wifi_x". The getters and
     * applyConnectionInfo must build keys the same way.
     */
    private static String networkKey(NetworkType2 networkType, String key) {
        return networkType.getLabel() + '_' + key;
    }

    private static String ticketKey(ProtocolType type) {
        return type.getName() + "_for_ticket";
    }

    /**
     * Returns null when no host or port has been stored. A missing type is passed to
     * SslType.fromValue as -1.
     */
    public static HostInfo getCachedHostInfo() {
        HostInfo ret = null;
        if (cachedHostInfo == null) {
            String host = prefs.getString(Actions.cached_carriage_host, null);
            if (host == null) {
                return ret;
            }

            int port = prefs.getInt(Actions.cached_carriage_port, -1);
            if (port == -1) {
                return ret;
            }
            int type = prefs.getInt(Actions.cached_carriage_type, -1);
            cachedHostInfo = new HostInfo(host, port, SslType.fromValue(type));
        }
        ret = cachedHostInfo;
        return ret;
    }

    public static long getCheckinExpireTimeMillis() {
        return prefs.getLong(Actions.checkinExpireTimeMillis, 0L);
    }

    public static int getCompRatio() {
        // The trailer key is read with a default ratio of 40. getCompRatioHD also uses this for
        // low quality.
        return prefs.getInt(getTrailerKey(Actions.compRatio), 40);
    }

    public static int getCompRatioHD() {
        IMAGE_QUALITY imgQuality = LocalUser.getSharedInstance().getImageQuality();
        // LOW uses the normal ratio (default 40), HIGH uses the HD trailer value (default 90), and
        // any other quality gets 90.
        int  value = 90;
        if (imgQuality == IMAGE_QUALITY.LOW)
            value = getCompRatio();
        else if (imgQuality == IMAGE_QUALITY.HIGH)
            value = prefs.getInt(getTrailerKey(Actions.compRatioHD), 90);
        return value;
    }

    public static int getDownLimit() {
        int value;
        // The debug override applies only on debuggable builds with a positive value; otherwise
        // the trailer value is used, with a default of 2.
        if (Config.isDebuggable && LocalUser.getSharedInstance().getDebugDownLimit() > 0)
            value = LocalUser.getSharedInstance().getDebugDownLimit();
        else
            value = (int)prefs.getInt(getTrailerKey(Actions.concurrentDownLimit), 2);
        return value;
    }

    public static int getDownMode() {
        return prefs.getInt(getTrailerKey(Actions.downMode), 1);
    }

    public static int getMaxRelaySize() {
        int value = (int)prefs.getInt(getTrailerKey(Actions.maxRelaySize), 512000);
        // A stored zero or negative size falls back to 512000, the same as the default.
        if (value <= 0)
            value = 512000;
        return value;
    }

    public static String getMccMnc() {
        return prefs.getString(Actions.mccmnc, "");
    }

    public static NetworkStats getNetworkConnectivity() {
        // Picks the wifi stats when the connectivity receiver reports connected, and the mobile
        // stats otherwise.
        return NetworkConnectivityReceiver.isConnected()?wifiConnectivity:mobileConnectivity;
    }

    public static int getResolution() {
        return prefs.getInt(getTrailerKey(Actions.resolution), 960);
    }

    public static int getResolutionHD() {
        IMAGE_QUALITY imgQuality = LocalUser.getSharedInstance().getImageQuality();
        // Any quality other than LOW or HIGH returns 0. LOW uses the normal resolution (default
        // 960), and HIGH uses the HD trailer value (default 1280).
        int value = 0;
        if (imgQuality == IMAGE_QUALITY.LOW)
            value = getResolution();
        else if (imgQuality == IMAGE_QUALITY.HIGH)
            value = prefs.getInt(getTrailerKey(Actions.resolutionHD), 1280);
        return value;
    }

    public static int getRevision() {
        return prefs.getInt(Actions.revision, 0);
    }

    public static int getTokenExpireTime() {
        return prefs.getInt(getTrailerKey(Actions.tokenExpireTime), 7200);
    }

    public static int getUploadLimit() {
        int value;
        if (Config.isDebuggable && LocalUser.getSharedInstance().getDebugUploadLimit() > 0)
            value = LocalUser.getSharedInstance().getDebugUploadLimit();
        else
            value = (int)prefs.getInt(getTrailerKey(Actions.concurrentUpLimit), 2);
        return value;
    }

    public static long getWakeLockTimeout() {
        return prefs.getLong(Actions.wakeLockTimeout, 10000L);
    }

    public static long getWriteRetryTimeout() {
        return prefs.getLong(Actions.writeRetryTimeout, 7200000L);
    }

    public static String getConnectionTag(){
        return connectionTag;
    }

    /**
     * All writes happen between beginCommit and endCommit. The finally block makes sure endCommit
     * also runs when a DataException ends the method early.
     */
    public static void initConnectioninfo1(ConnectionInfo info) {
        prefs.beginCommit();
        try {
            Logger.dev(LogTag.LOCO, "ConnectionInfo:%s", info.toString());

            // The mobile settings are read from the "3g" sub-section and the wifi ones from the
            // wifi sub-section. Both go through the same bounds checks.
            applyConnectionInfo(NetworkType2.MOBILE, info.getSubInfo("3g"));
            applyConnectionInfo(NetworkType2.WIFI, info.getSubInfo(Actions.wifi));

            ConnectionInfo tmp = info.getSubInfo(Actions.etc);
            // Timeouts in the etc section are seconds converted to milliseconds. For example, 7200
            // becomes 7200000, which is the default that getWriteRetryTimeout returns.
            prefs.setLong(Actions.writeRetryTimeout, (tmp.getIntValue(Actions.writeRetryTimeout) * 1000L));
            prefs.setLong(Actions.wakeLockTimeout, (tmp.getIntValue(Actions.wakeLockTimeout) * 1000L));

            tmp = info.getSubInfo(Actions.ticket);
            // One ticket string is stored for each protocol type, keyed by the protocol name plus
            // "_for_ticket".
            prefs.setString(ticketKey(ProtocolType.SSL), tmp.getReadable(ProtocolType.SSL.getName()).toString());
            prefs.setString(ticketKey(ProtocolType.V2SL), tmp.getReadable(ProtocolType.V2SL.getName()).toString());
            // This stored revision is the local revision that BookingExecutor compares with the
            // server's.
            prefs.setInt(Actions.revision, (info.getIntValue(Actions.revision)));

            // The trailer section is optional. Without it, all trailer-backed getters keep their
            // earlier values or defaults.
            if (info.containsKey(Actions.trailer)) {
                tmp = info.getSubInfo(Actions.trailer);
                copyTrailerValue(tmp, Actions.tokenExpireTime);
                copyTrailerValue(tmp, Actions.resolution);
                copyTrailerValue(tmp, Actions.compRatio);
                copyTrailerValue(tmp, Actions.resolutionHD);
                copyTrailerValue(tmp, Actions.compRatioHD);
                copyTrailerValue(tmp, Actions.downMode);
                copyTrailerValue(tmp, Actions.concurrentDownLimit);
                copyTrailerValue(tmp, Actions.concurrentUpLimit);
                copyTrailerValue(tmp, Actions.maxRelaySize);
            }

            // New connection info drops the stored carriage host and clears the cache, so
            // getCachedHostInfo returns null until setHostInfo runs again.
            prefs.remove(Actions.cached_carriage_host);
            prefs.remove(Actions.cached_carriage_port);
            prefs.remove(Actions.cached_carriage_type);
            cachedHostInfo = null;
        } catch (DataException e) {
            Logger.w(e);
            return;
        } finally {
            prefs.endCommit();
        }
    }

    public static void commitPrefs() {
        prefs.removeUnlisted();
    }

    public static void setCheckinExpireTimeMillis(long value) {
        prefs.setLong(Actions.checkinExpireTimeMillis, value);
    }

    /**
     * Writes are grouped in one commit. The cache is cleared instead of set, so the next
     * getCachedHostInfo rebuilds it from the stored values.
     */
    public static void setHostInfo(HostInfo hostInfo) {
        prefs.beginCommit();
        try {
            prefs.setString(Actions.cached_carriage_host, hostInfo.host);
            prefs.setInt(Actions.cached_carriage_port, hostInfo.port);
            // With no SSL type, the type key is left as it was, so an older stored type can be
            // paired with the new host.
            if (hostInfo.sslType != null) {
                prefs.setInt(Actions.cached_carriage_type, hostInfo.sslType.getValue());
            }
            cachedHostInfo = null;
        } finally {
            prefs.endCommit();
        }
    }

    public static void setMccMnc(final String mccMnc) {
        // Blank or null input is ignored, so the stored value is only ever replaced by a non-blank
        // string.
        boolean b = StringUtils.isNotBlank(mccMnc);

        if(b)
            prefs.setString(Actions.mccmnc, mccMnc);
    }
}
