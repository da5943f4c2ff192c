/*
 * Coordinates the app-wide messaging connection through one lazily created instance. It decides
 * whether a request may go out, starts login attempts, and reacts to disconnects and completed
 * logins. request(), send() and requestAndWait() first answer the handler with a maintenance reply
 * if maintenance is on. They then require a completed login, starting one through wakeUp() if
 * needed, and otherwise report failure to the handler. wakeUp() submits LoginConnectTask to a
 * one-thread executor, so login attempts never overlap. Connection state lives in a static
 * volatile field shared by all callers.
 */
package com.callenor.sos.net;

import com.callenor.sos.application.Disposable;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.LayerData;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.util.DateTimeUtils;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.FileUtil;
import com.callenor.sos.util.LocoThread;
import com.callenor.sos.util.NotificationCenter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ConnectRunnable;
import unnamed.HelperCallTask;
import unnamed.LocNotificationHandler;
import unnamed.LoginConnectTask;
import unnamed.PingExecutor;

public class LocoHelper implements Disposable {
    /**
     * Created by getInstance() and reset to null by dispose2(), so the next getInstance() builds a
     * new helper.
     */
    private static volatile LocoHelper instance = null;

    public static final String NOTIFICATION_PROTOCOL_DEBUG = Actions.loco_NOTIFICATION_PROTOCOL_DEBUG;
    public static final String NOTIFICATION_LOCO_LOGIN = Actions.loco_NOTIFICATION_LOCO_LOGIN;
    public static final String NOTIFICATION_PROTOCOLRECEIVED = Actions.loco_NOTIFICATION_PROTOCOLRECEIVED;
    public static final String NOTIFICATION_LOCO_STATUS_CHANGED = Actions.loco_NOTIFICATION_LOCO_STATUS_CHANGED;
    public static final String NOTIFICATION_DISCONNECTED = Actions.loco_NOTIFICATION_DISCONNECTED;
    public static final String NOTIFICATION_NEED_PING = Actions.loco_NOTIFICATION_NEED_PING;

    private static final AtomicInteger counter = new AtomicInteger(0);

    // Service status
    private static volatile ConnectionState state = ConnectionState.DISCONNECTED;
    
    private final ScheduledExecutorService upSeenScheduler = ExecutorHelper.newScheduledThreadPool(2,
    		new LocoThread("UpSeenThread"));

    /**
     * One worker thread runs login tasks in submission order; wakeUp() keeps the latest Future in
     * loginFuture.
     */
    private final ExecutorService jobExecutor = ExecutorHelper.newSingleThreadExecutor(new LocoThread("LocoJobThread"));
    /**
     * Runs the delayed HelperCallTask from scheduleWakeUp().
     */
    private final ScheduledExecutorService pingScheduler = ExecutorHelper.newScheduledThreadPool(2,
    		new LocoThread("PingThread"));

    private MessengerLogin messengerLogin;

    /**
     * While true, wakeUp() ignores every call.
     */
    private boolean stopped = false;
    /**
     * While true, wakeUp() ignores calls; clearPendingLogin() resets it.
     */
    private boolean pendingLogin = false;
    private ILocNotification notification = new LocNotificationHandler(this);
    /**
     * Future of the latest login attempt; requestAndWait() and waitForConnect() block on it.
     */
    private Future loginFuture = null;

    private ScheduledFuture wakeUpFuture = null;

    /**
     * Printed by onLoginInfo() in the connection log line.
     */
    private long lastSeenTime;
    private String hostInfo;
    /**
     * Wall-clock time in ms; setReconnectTime() and setLastPingTime() both write it.
     */
    private long lastPingTime = 0;
    /**
     * Start of the current connect attempt, set through setLastAttemptTime(); 0 means no attempt,
     * and an old enough value makes wakeUp() force a new login.
     */
    private long connectingSince = 0;
    private long connectTime;

    /**
     * currentState(), getConnectionState() and getState() all return the same shared static value.
     */
    public static ConnectionState currentState() {
        return state;
    }

    /**
     * Package-private, so only this package changes the shared state; returns the value it stored.
     */
    static ConnectionState setState(ConnectionState newState) {
        state = newState;
        return newState;
    }

    public static void setLastPingTime(LocoHelper helper, long time) {
        helper.lastPingTime = time;
    }

    /**
     * Same effect as handleDisconnected(): both only forward to onDisconnected().
     */
    public static void notifyDisconnected(LocoHelper helper, DisconnectionState disconnectionState) {
        helper.onDisconnected(disconnectionState);
    }

    /**
     * LoginResponseHandler calls this on an invalid-user status, so later wakeUp() calls are no
     * longer ignored; the result is always true.
     */
    static boolean clearPendingLogin(LocoHelper helper) {
        helper.pendingLogin = false;
        return true;
    }

    public static MessengerLogin getMessengerLogin(LocoHelper helper) {
        return helper.messengerLogin;
    }

    public static void setLastAttemptTime(LocoHelper helper, long time) {
        helper.connectingSince = time;
    }

    public static void handleDisconnected(LocoHelper helper, DisconnectionState disconnectionState) {
        helper.onDisconnected(disconnectionState);
    }

    // Singleton

    protected LocoHelper() {
        // init member
        messengerLogin = ClientManager.getMessengerManager();
        // A static call, so the most recently built helper's handler is the one the login manager
        // uses.
        MessengerLogin.setLocNotification(notification);
    }

    /**
     * Double-checked locking on the volatile field builds the helper once and registers it as a
     * Disposable with the application context.
     */
    public static LocoHelper getInstance() {
        if (instance == null) {
            synchronized (LocoHelper.class) {
                if (instance == null) {
                    instance = new LocoHelper();
                    GlobalApplication.getGlobalApplicationContext().addDisposable(instance);
                }
            }
        }

        return instance;
    }

    public static ConnectionState getConnectionState() {
        return state;
    }

    public static ConnectionState getState() {
        return state;
    }

    public final long getLastSeenTime() {
        return lastSeenTime;
    }
    
    public final void scheduleTask(String hostInfo) {
        IOTaskQueue.getInstance();
        // Posts a ConnectRunnable carrying hostInfo to the main-thread queue with a delay, instead
        // of connecting on the caller's thread.
        IOTaskQueue.postToMainDelayed(new ConnectRunnable(this, hostInfo));
    }

    /**
     * Cancels with interruption only while the wake-up has neither run nor been cancelled; the
     * field keeps the old Future.
     */
    private void cancelWakeUp() {
        if (wakeUpFuture != null) {
            if (!wakeUpFuture.isCancelled() && !wakeUpFuture.isDone()) {
                wakeUpFuture.cancel(true);
            }
        }
    }

    public final void disconnect(String from) {
        Logger.i(LogTag.LOCO, "Disconnect: %s", from);
        onDisconnected(DisconnectionState.DISCONNECTED);
    }

    public static AtomicInteger getCounter() {
		return counter;
	}

    /**
     * Always uses Normal priority. The maintenance check comes first, so no login starts while
     * maintenance is on. A request made while disconnected fails at once even when
     * ensureLoggedIn() has just started a login.
     */
    public final Future request(HttpHandler handlerFactory, TransLayer packet) {
        Priority requestPriority = Priority.Normal;
        Future requestFuture;

        if (fillFromCache(handlerFactory)) {
            requestFuture = DataManager.newEmptyFuture();
        } else if (ensureLoggedIn("Failed to request job(" + packet.getPacketType() + "). try connect to Loco.")) {
            requestFuture = MessengerLogin.sendRequest(handlerFactory, packet, ConnectionManager.getNetworkConnectivity().getTimestamp(), requestPriority);
        } else {
            failRequest(handlerFactory, packet);
            requestFuture = DataManager.newEmptyFuture();
        }

        return requestFuture;
    }

    public final Future send(ResultCallback handler, TransLayer packet) {
        return send(handler, packet, Priority.Normal);
    }

    /**
     * Like request, at the given priority.
     */
    public final Future send(ResultCallback handler, TransLayer packet, Priority priority) {
        // A job executor reads its reply by the request's method name.
        if (handler instanceof HttpJobExecutor) {
            ((HttpJobExecutor) handler).setRequestType(packet);
        }
        if (fillFromCache(handler)) {
            return DataManager.newEmptyFuture();
        }
        if (ensureLoggedIn("Failed to send job(" + packet.getPacketType() + "). try connect to Loco.")) {
            return MessengerLogin.sendRequest(handler, packet, ConnectionManager.getNetworkConnectivity().getTimestamp(), priority);
        }
        failRequest(handler, packet);
        return DataManager.newEmptyFuture();
    }

    /**
     * Until the reconnect time set by the service, wake-ups are ignored (see wakeUp).
     */
    public final void setReconnectTime(long time) {
        lastPingTime = time;
    }

    /**
     * Unlike request(), this blocks the caller until the login Future ends and then checks again.
     * If wakeUp() was ignored, the earlier loginFuture is waited on, and that returns at once if
     * it is already done. A login task that threw surfaces here as ExecutionException.
     */
    public final Future requestAndWait(HttpHandler handlerFactory, TransLayer packet, Priority priority) throws InterruptedException, ExecutionException {
        Future requestFuture;

        if (fillFromCache(handlerFactory)) {
            requestFuture = DataManager.newEmptyFuture();
        } else {
            String text = "Failed to request job(" + packet.getPacketType() + "). try connect to Loco.";
            if (!isLoggedIn()) {
                wakeUp(text, false);
                if (loginFuture != null) {
                    loginFuture.get();
                }
            }
            if (isLoggedIn()) {
                requestFuture = MessengerLogin.sendRequest(handlerFactory, packet, ConnectionManager.getNetworkConnectivity().getTimestamp(), priority);
            } else {
                failRequest(handlerFactory, packet);
                requestFuture =  DataManager.newEmptyFuture();
            }
        }

        return requestFuture;
    }

    /**
     * The handler is called twice: first onFailure() with the packet and no data, then onSuccess()
     * with a LocoException. The debug line is logged even with a null handler.
     */
    private static void failRequest(ResultCallback handlerFactory, TransLayer packet) {
        if (handlerFactory != null) {
            handlerFactory.onFailure(new LayerData(packet, null), null);
            handlerFactory.onSuccess(new LocoException("Not connected to LOCO"));
        }
        LogHudManager.getInstance().logDebug("D!->" + packet.getPacketType().getCode());
    }

    /**
     * Handles only the maintenance case: while HttpJobExecutor reports maintenance, the handler
     * gets onCancel() with the maintenance JSON and the result true tells callers to skip sending.
     */
    private static boolean fillFromCache(ResultCallback handlerFactory) {
        if (HttpJobExecutor.isInMaintenance()) {
            if (handlerFactory != null) {
                handlerFactory.onCancel(HttpJobExecutor.buildMaintenanceJson());
            }
            return true;
        }
        return false;
    }

    /**
     * Sends the prebuilt ping packet through a PingExecutor, passing i as the third argument of
     * sendRequest(). When not logged in, it starts a non-forced wake-up, logs the ping code and
     * returns false without sending.
     */
    public static boolean requestJob(LocoHelper locoHelper, long i, String job) {
        if (!locoHelper.isLoggedIn()) {
            locoHelper.wakeUp("Failed to request job(" + PrebuiltPackets.ping().getPacketType().getCode() + "). try connect to Loco.", false);
            LogHudManager.getInstance().logDebug("D!->" + PrebuiltPackets.ping().getPacketType().getCode());
            return false;
        }

        PingExecutor handlerFactory = new PingExecutor(locoHelper, job);
        MessengerLogin messengerLogin = locoHelper.messengerLogin;
        MessengerLogin.sendRequest(handlerFactory, PrebuiltPackets.ping(), i, Priority.Normal);
        return true;
    }

    public final void setLastSeenTime(long time) {
        lastSeenTime = time;
    }

    /**
     * Each call cancels the pending wake-up and restarts the 3000 ms delay. Calls at 0 ms and 2000
     * ms leave one HelperCallTask due at 5000 ms, provided the first had not yet run. The task
     * carries getTimestamp() as read when it is scheduled.
     */
    public final void scheduleWakeUp(String from) {
        long interval = ConnectionManager.getNetworkConnectivity().getTimestamp();
        cancelWakeUp();
        wakeUpFuture = pingScheduler.schedule(new HelperCallTask(this, interval, from), 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the login state right after asking for a wake-up; it never waits for the login it
     * may have started.
     */
    public final boolean ensureLoggedIn(String from) {
        if (!isLoggedIn()) {
            wakeUp(from, false);
        }

        return isLoggedIn();
    }

    /**
     * Returns true only when it submits a new LoginConnectTask. Unless forced, it stops when
     * already logged in or while a login is still running. A forced call cancels a running login
     * and starts a new one.
     */
    public final boolean wakeUp(String from, boolean force) {
        boolean success = false;

        synchronized (this) {
            if (pendingLogin || stopped || System.currentTimeMillis() < lastPingTime) {
                Logger.dev(LogTag.LOCO, "WakeUpIgnore: %s, locoStatus:%s service unavailable", from, state);
            } else {
                // An old connect attempt forces a new login: with getSignalLevel() 10000 and
                // getTimestamp() 20000, a call 31000 ms after connectingSince is forced even while
                // a login is running.
                if (connectingSince > 0 && System.currentTimeMillis() - connectingSince > ConnectionManager.getNetworkConnectivity().getSignalLevel() + ConnectionManager.getNetworkConnectivity().getTimestamp()) {
                    Logger.dev(LogTag.LOCO, "connecting time too long force connect");
                    force = true;
                }

                if (!force) {
                    if (isLoggedIn()) {
                        Logger.dev(LogTag.LOCO, "WakeUpIgnore: %s, locoStatus:%s already login ping now!", from, state);
                        return success;
                    }
                    if (loginFuture != null && !loginFuture.isCancelled() && !loginFuture.isDone()) {
                        Logger.dev(LogTag.LOCO, "WakeUpIgnore: %s, locoStatus:%s doing login", from, state);
                        return success;
                    }
                }

                // Reached only when forced or when no login is running, so this cancel only stops
                // a login that a forced wake-up replaces.
                if (loginFuture != null && !loginFuture.isCancelled() && !loginFuture.isDone()) {
                    loginFuture.cancel(true);
                }

                Logger.dev(LogTag.LOCO, "WakeUpStart: %s, locoStatus:%s", from, state);
                GlobalApplication.getGlobalApplicationContext().updateLocationMode();
                loginFuture = jobExecutor.submit(new LoginConnectTask(this, force));
                success = true;
            }
        }

        return success;
    }

    /**
     * Blocks while holding this helper's monitor, so wakeUp() on other threads waits until the
     * login ends. Expects loginFuture to be set whenever the state is CONNECTING; in other states
     * it returns at once.
     */
    public final void waitForConnect() throws InterruptedException, ExecutionException {
        synchronized (this) {
            if (state == ConnectionState.CONNECTING) {
                loginFuture.get();
            }
        }
    }

    /**
     * When the login manager still reports a connection, only its disconnect() is called.
     * ConnectionState.notifyDisconnected() and the NOTIFICATION_DISCONNECTED post with the reason
     * happen here only when it is already disconnected. A scheduled wake-up is cancelled in both
     * cases.
     */
    private void onDisconnected(DisconnectionState disconnectionModel) {
        cancelWakeUp();

        if (MessengerLogin.isConnected()) {
            MessengerLogin.disconnect();
        } else {
            ConnectionState.notifyDisconnected();
            NotificationCenter.getInstance().postNotification(NOTIFICATION_DISCONNECTED, disconnectionModel);
        }
    }

    /**
     * An open connection is not enough; the shared state must also be LOGIN_COMPLETE.
     */
    public final boolean isLoggedIn() {
        return MessengerLogin.isConnected() && state == ConnectionState.LOGIN_COMPLETE;
    }

    /**
     * instance is cleared even if a shutdown throws, so getInstance() always builds a fresh helper
     * afterwards.
     */
    @Override
    public final void dispose2() {
        try {
            onDisconnected(DisconnectionState.DISCONNECTED);
            upSeenScheduler.shutdown();
            pingScheduler.shutdown();
            instance = null;
        } catch (Exception e) {
            instance = null;
        }
    }

    /**
     * The server, last-seen time, SSL type and hostInfo go into the connection log line only when
     * isLoggedIn() already holds at this point.
     */
    static void onLoginInfo(LocoHelper helper, ConnectionInfo loginToken) {
        helper.connectTime = System.currentTimeMillis();

        String info = "[Connect] " + LocalUser.getSharedInstance().getPch() + " ";
        if (helper.isLoggedIn()) {
            info = info + "[server:" + MessengerLogin.getHostName() + ":" + MessengerLogin.getHostPort() + "] ";
            info = info + "[alm at:" + DateTimeUtils.formatDate(helper.lastSeenTime) + "] ";
            info = info + "[secure:" + MessengerLogin.getSslType() + "] ";
            info = info + "[reason:" + helper.hostInfo + "]";
        }

        FileUtil.copyDebugFile("connection.log", info);
        // Revision data changes only when the reply's revision is higher: with local 3 and reply
        // 5, the parsed list is merged and 5 stored. A missing key reads as 0. If the list is
        // absent or fails to parse, neither the map nor the number changes, so a later login with
        // revision 5 tries again.
        int revisionNumber = loginToken.getInt(Actions.revision, 0);
        if (LocalUser.getSharedInstance().getRevisionNumber() < revisionNumber) {
            SupportedTypeMap localRevisionInfo = LocalUser.getSharedInstance().getRevisionInfo();

            String revisionArrayInfo = loginToken.getStringOrDefault(Actions.revisionInfo, null);
            if (revisionArrayInfo != null) {
                try {
                    localRevisionInfo.merge(new SupportedTypeMap(ResponseConverter.parseArrayInfo(revisionArrayInfo)));
                    LocalUser.getSharedInstance().setRevisionInfo(localRevisionInfo);
                    LocalUser.getSharedInstance().setRevisionNumber(revisionNumber);
                } catch (Exception e) {
                    Logger.w(LogTag.LOCO, e);
                }
            }
        }

        // Login completion is announced whatever happened to the revision data.
        ConnectionState.notifyLoginComplete();
        NotificationCenter.getInstance().notify(NOTIFICATION_LOCO_LOGIN);
    }
}
