/*
 * Keeps one BaseConnect in a static field set by the constructor, and every static method forwards
 * to it. A MessengerLogin must therefore be constructed before any of them is used, and a second
 * one replaces the client for all callers. login prepares pools, connects, checks the connection
 * and sends LOGINLIST built from LocalUser and HwManager. It then blocks until the reply comes
 * back.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.LoginStatusExecutor;

/**
 * The message connection of the process: one client, shared by every caller. login opens it and
 * sends LOGINLIST with the account and session of the user.
 */
public final class MessengerLogin {
    /**
     * Null until the constructor runs; shared by every instance and caller in the process.
     */
    private static BaseConnect client;

    public MessengerLogin(BaseConnect client) {
        MessengerLogin.client = client;
    }

    public static void setLocNotification(ILocNotification notification) {
        client.addNotification(notification);
    }

    public static Future sendRequest(ResultCallback handler, TransLayer packet, long timeout, Priority priority) {
        // Requests sent this way carry a null tag.
        return client.connect(handler, packet, timeout, priority, null);
    }

    public static boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Closes the connection; its listeners are told.
     */
    public static void disconnect() {
        client.disconnect();
    }

    public static String getHostName() {
        return client.getHost();
    }

    public static int getHostPort() {
        return client.getPort();
    }

    public static SslType getSslType() {
        return client.getSslType();
    }

    /**
     * Connects to the host and waits for the LOGINLIST reply, which the handler gets; its sync
     * time is read by LoginStatusExecutor. A refused connection throws.
     */
    public void login(ResultCallback handler, HostInfo hostInfo) throws DisconnectionException, InterruptedException, ExecutionException {
        // Pools are prepared before connecting, so the connection can use them right away.
        client.preparePools();
        // SSL is on unless the type is null or NO_SSL; for example, a HostInfo with NO_SSL
        // connects in plain mode.
        client.connectTo(hostInfo.host, hostInfo.port, hostInfo.sslType != null && hostInfo.sslType != SslType.NO_SSL);
        // A failed connect is detected here by the state check rather than by an exception from
        // connectTo.
        if (!client.isConnected()) {
            throw new DisconnectionException(DisconnectionState.CONNECTION_REFUSED);
        }
        LocalUser user = LocalUser.getSharedInstance();
        // The body carries the account id, session id, device uuid, os, and the user's revision
        // number.
        TransLayer packet = new PacketData(PacketType.LOGINLIST).setAccountId(user.getAccountId())
                .put(Actions.session_id, user.getSessionId())
                .put(Actions.device_uuid, HwManager.getInstance().getDeviceUuid())
                .setOs(Actions.android)
                .setRevision(user.getRevisionNumber())
                .build();
        Logger.i(LogTag.LOCO, "LOGINLIST to %s", hostInfo);
        // get() blocks the calling thread until the reply arrives. An interrupt surfaces as
        // InterruptedException and a failed request as ExecutionException. The timeout comes from
        // the network connectivity's timestamp.
        ITransLayer response = (ITransLayer) sendRequest(handler, packet, ConnectionManager.getNetworkConnectivity().getTimestamp(), Priority.High).get();
        // A null reply ends login without an error and without status processing.
        if (response != null) {
            // The reply's info is given to LoginStatusExecutor's onCancel to process.
            new LoginStatusExecutor(this, HttpReqData.forNoRequest().clearLooper()).onCancel(response.getInfo());
        }
    }
}
