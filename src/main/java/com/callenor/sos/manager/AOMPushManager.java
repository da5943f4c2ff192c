/*
 * Tracks whether a push channel can be used for incoming messages, and drives its registration.
 * The app id, push token, on-demand availability, support flag and a pending-sync flag are kept in
 * the inherited ValueMap store, while the online flag, tokenInitialized and the counters live only
 * in fields. Entry points such as goOnline, wakeup, reset and ensureReady run availability checks.
 * Each check either sends intents to an external service and requests its status, or falls back to
 * refreshService to drop the token. A token change or a loss of service triggers syncWithServer,
 * which sets the pending-sync flag and hands a PushRegistrationJob and a PushTokenProvider to
 * AuthManager.
 */
package com.callenor.sos.manager;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.callenor.sos.aom.AOMStatusChecker;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.ValueMap;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import unnamed.KeyedStringCipher;
import unnamed.PushRegistrationJob;
import unnamed.PushTokenProvider;

public final class AOMPushManager extends ValueMap implements MyDisposable {
    /**
     * Created in the constructor only when the local user is fully authenticated; otherwise
     * decryptMessage creates it on first use from the user's pch value.
     */
    private KeyedStringCipher aomClient;
    /**
     * Held in memory only, so it starts false on each new instance; goOnline and ensureReady set
     * it, and a loss of service clears it.
     */
    private boolean online;
    /**
     * receivedCount, serviceUnavailableCount and missedMessages are only incremented and then
     * reported through toString.
     */
    private long receivedCount;
    private long serviceUnavailableCount;
    private long missedMessages;

    private JSONObject lastMessage;
    /**
     * Set true only by register() and back to false by reset(); while false, hasPushToken reports
     * no token even if one is stored.
     */
    private boolean tokenInitialized = false;
    public static final String NOTIFICATION_SERVICE_UNAVAILABLE = Actions.aomPushManager_NOTIFICATION_SERVICE_UNAVAILABLE;
    public static final String NOTIFICATION_NEW_MESSAGE = Actions.aomPushManager_NOTIFICATION_NEW_MESSAGE;

    private AOMPushManager() {
        super("KakaoTalk.push.perferences");

        LocalUser localUser = LocalUser.getSharedInstance();
        if (localUser.isFullyAuthenticated()) {
            aomClient = new KeyedStringCipher(localUser.getPch());
        }
    }

    private boolean isSupportAOM() {
        return getBoolean(Actions.isSupportAOM, false);
    }

    /**
     * Clears the pending-sync flag that syncWithServer sets; until this runs, wakeup,
     * startAvailabilityCheck and ensureReady keep retrying the sync.
     */
    public static void clearNeedSync(AOMPushManager self) {
        self.setNeedSyncWithServer(false);
    }

    private void setOnline(boolean online) {
        this.online = online;
        Logger.dev(online ? "set online" : "set offline");
    }

    private void setSupportAOM(boolean value) {
        setBoolean(Actions.isSupportAOM, value);
    }

    private void setPushToken(String pushToken) {
        setString(Actions.aomPushToken, pushToken);
    }

    private void setNeedSyncWithServer(boolean value) {
        setBoolean(Actions.needSyncWithServer, value);
    }

    public static AOMPushManager getSharedInstance() {
        return (AOMPushManager) Managers.getInstance(AOMPushManager.class);
    }

    /**
     * The flag is set before the request starts, so if the request never completes the flag stays
     * set and later checks retry the sync.
     */
    private void syncWithServer() {
        setNeedSyncWithServer(true);

        PushRegistrationJob pushJob = new PushRegistrationJob(this, HttpReqData.forNoRequest().clearLooper());
        AuthManager.getInstance().requestGcmPushKey(pushJob, new PushTokenProvider(this));
    }

    /**
     * Runs any pending sync first, then either asks the external service to check availability and
     * requests its status, or drops the token through refreshService when registration is not
     * possible.
     */
    private void startAvailabilityCheck() {
        if (needsSyncWithServer()) {
            syncWithServer();
        }

        if (isRegisterable()) {
            try {
                Context context = this.context;
                Intent intent = new Intent("com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY");
                intent.putExtra("package", context.getPackageName());

                intent.addFlags(32);
                Logger.d(intent.toString());

                context.startService(intent);

                AOMStatusChecker.requestServiceStatus(context);
            } catch (SecurityException se) {
                // A SecurityException thrown while starting the service marks the manager offline
                // instead of propagating.
                setOnline(false);
                Logger.w(se);
            }
        } else {
            refreshService();
        }
    }

    /**
     * Available means a token is present and no sync is pending; ensureReady uses this to skip
     * registration.
     */
    private boolean isAvailable() {
        return !needsSyncWithServer() && hasPushToken();
    }

    private boolean isOnDemandEnabled() {
        return getAvailability() == Availability.Enabled;
    }

    private void handleServiceUnavailable() {
        setOnline(false);
        NotificationCenter.getInstance().notify(NOTIFICATION_SERVICE_UNAVAILABLE);
        setSupportAOM(false);
        setPushToken(null);

        // When availability was just set to ExpiredToken, it is reset to Enabled, which ends the
        // recursion because setAvailability calls back here only for ExpiredToken; any other cause
        // schedules a server sync.
        if (Availability.ExpiredToken == getAvailability()) {
            setAvailability(Availability.Enabled);
        } else {
            syncWithServer();
        }
    }

    /**
     * A null or blank stored token counts as no token.
     */
    private boolean hasPushToken() {
        return tokenInitialized && !StringUtils.isBlank(getPushToken());
    }

    private Availability getAvailability() {
        // A missing stored value falls back to Disabled.
        return Availability.fromValue(getInt(Actions.aomAvailabilityOnDemand, Availability.Disabled.getValue()));
    }

    private String getAppId() {
        return getString(Actions.aomAppId, null);
    }

    /**
     * Registration needs a non-blank app id, Enabled availability, no roaming, and at least one
     * installed service answering the REGISTER intent; the package query runs only after the
     * cheaper checks pass.
     */
    private boolean isRegisterable() {
        boolean result = true;
        Logger.dev("AvailabilityOnDemand is %s", getAvailability());
        result &= !StringUtils.isBlank(getAppId());
        result = result && isOnDemandEnabled();
        result = result && !NetworkConnectivityReceiver.isRoaming();

        if (result) {
            // the AOM service must be installed to handle registration
            Context context = this.context;
            Intent intent = new Intent("com.skt.aom.intent.send.REGISTER");
            List list = context.getPackageManager().queryIntentServices(intent, 0);
            boolean flag1 = false;
            if (list.size() > 0)
                flag1 = true;
            result &= flag1;
        }
        return result;
    }

    private boolean needsSyncWithServer() {
        return getBoolean(Actions.needSyncWithServer, false);
    }

    /**
     * Counts the message, reads the bytes as UTF-8 and returns the cipher's encrypt result for
     * that text; any exception is logged with its message and the body, and yields null.
     */
    public final String decryptMessage(byte[] data) {
        receivedCount++;
        if (this.aomClient == null) {
            this.aomClient = new KeyedStringCipher(LocalUser.getSharedInstance().getPch());
        }

        String body = null;
        try {
            body = new String(data, "UTF-8");
            Logger.d((String) null);
            return this.aomClient.encrypt(body);
        } catch (Exception ex) {
            try {
                Logger.e(String.format("%s %s", ex.getMessage(), body));
            } catch (Exception e) {
                Logger.e(e);
            }
            return null;
        }
    }

    public final void onServiceUnavailable() {
        // Listeners are notified only on the move from online to offline, so repeated calls while
        // offline only increment the counter.
        serviceUnavailableCount++;

        if (online) {
            setOnline(false);
            NotificationCenter.getInstance().notify(NOTIFICATION_SERVICE_UNAVAILABLE);
        } else {
            Logger.dev("already offline");
        }
    }

    public final void addMissedMessages(int offlineMessagesCount) {
        missedMessages += offlineMessagesCount;
        Logger.wt("increase missed %s, %s", offlineMessagesCount, missedMessages);
    }

    public final void checkPushStatus(Context context) {
        // Support is recorded before any reply arrives, so a following register() call sends its
        // intent.
        setSupportAOM(true);
        String appId = getAppId();
        Intent intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH");
        intent.putExtra("appId", appId);
        intent.putExtra("package", context.getPackageName());

        intent.addFlags(32);
        Logger.d(intent.toString());

        context.startService(intent);
    }

    /**
     * Example: setAvailability(ExpiredToken) stores the value, then handleServiceUnavailable
     * clears the token and calls setAvailability(Enabled), which stores Enabled and stops there.
     */
    public final void setAvailability(Availability availability) {
        setInt(Actions.aomAvailabilityOnDemand, availability.getValue());
        if(getAvailability() == Availability.ExpiredToken) {
            handleServiceUnavailable();
        }
    }

    public final void setAppId(String appId) {
        setString(Actions.aomAppId, appId);
    }

    /**
     * Without a token it runs the full availability check; with one, it syncs if a sync is pending
     * and then either requests status or drops the token.
     */
    public final void wakeup() {
        Logger.dev("wakeup");
        if (!hasPushToken()) {
            wakeupFull();
        } else {
            if (needsSyncWithServer()) {
                syncWithServer();
            }

            if (isRegisterable()) {
                AOMStatusChecker.requestServiceStatus(context);
            } else {
                refreshService();
            }
        }
    }

    public final void updatePushToken(String newToken) {
        Logger.dev("current %s, new %s", getPushToken(), newToken);
        // With a token, any different value counts as a change. Without one, commons-lang treats
        // null as not whitespace, so null or any non-blank value counts as a change, while "" or
        // all-space strings do not. Example: stored "abc" and new "abc" is skipped.
        boolean changedPushToken = hasPushToken() ? !getPushToken().equals(newToken) : !StringUtils.isWhitespace(newToken);

        if (changedPushToken) {
            setPushToken(newToken);
            syncWithServer();
        } else {
            Logger.i("skip, cause of changedPushToken is false");
        }
    }
    @Override
    public final void dispose() {
        // do nothing
    }

    /**
     * Forgets that register ran, so hasPushToken turns false and wakeupFull re-runs the
     * availability check.
     */
    public final void reset() {
        tokenInitialized = false;
        this.wakeupFull();
    }

    /**
     * All five conditions must hold, and the network condition requires
     * NetworkConnectivityReceiver.isConnected() to return false.
     */
    public final boolean isServiceAvailable() {
        Logger.dev("isOnDemandAvailable %s, isWifi %s, isOnline %s, isSupport %s, hasPushToken %s", isOnDemandEnabled(), NetworkConnectivityReceiver.isConnected(), online, isSupportAOM(), hasPushToken());
        return isOnDemandEnabled() && !NetworkConnectivityReceiver.isConnected() && hasPushToken() && online && isSupportAOM();
    }

    /**
     * With a token, this goes through handleServiceUnavailable: offline, notify, clear the token,
     * then reset or sync. Without one, only the support flag is cleared.
     */
    public final void refreshService() {
        if (hasPushToken()) {
            handleServiceUnavailable();
        } else {
            setSupportAOM(false);
        }
    }

    /**
     * Sends the REGISTER intent only when support has been recorded, for example by
     * checkPushStatus; tokenInitialized is set in both branches, so later hasPushToken checks
     * trust the stored token.
     */
    public final void register() {
        if (this.isSupportAOM()) {
            Context context = this.context;
            ApplicationHelper.getSharedInstance();
            String packageName = ApplicationHelper.getPackageName();
            String appId = getAppId();

            Intent intent = new Intent("com.skt.aom.intent.send.REGISTER");
            intent.putExtra("appId", appId);
            intent.putExtra("package", packageName);
            intent.putExtra("needSAEvent", true);

            intent.addFlags(32);
            Logger.d(intent.toString());

            context.startService(intent);
        } else {
            Logger.it("Abort registerAOM, isSupportAOM %s", isSupportAOM());
        }
        tokenInitialized = true;
    }

    /**
     * Only the move from offline to online starts an availability check.
     */
    public final void goOnline() {
        if (!online) {
            setOnline(true);
            startAvailabilityCheck();
        } else {
            Logger.dev("already online");
        }
    }

    public final void wakeupFull() {
        Logger.dev("wakeupFull");

        startAvailabilityCheck();
    }

    public final String getPushToken() {
        return getString(Actions.aomPushToken, null);
    }

    /**
     * An available state just goes online and requests status; otherwise a missing token is
     * registered first, so within one call a pending sync runs only when a token is present.
     */
    public final void ensureReady() {
        if (isAvailable()) {
            setOnline(true);
            Logger.it("return cause of isAvailable is %s", isAvailable());
            AOMStatusChecker.requestServiceStatus(this.context);
            return;
        }

        if (!hasPushToken()) {
            Logger.it("register cause of tokenInitialized %s or hasPushToken is %s", tokenInitialized, hasPushToken());
            register();
        } else if (needsSyncWithServer()) {
            Logger.it("syncWithServer cause of needSyncWithServer is %s", needsSyncWithServer());
            syncWithServer();
        } else {
            Logger.i("nothing to do");
        }
    }

    @Override
    public final String toString() {
        String lastMessageStr = "";
        if (lastMessage != null) {
            try {
                // sentAt is read as seconds and multiplied by 1000 for DateFormat's milliseconds;
                // a JSON error is logged and leaves the message text empty.
                lastMessageStr = lastMessage.getString(Actions.message) + "(" + DateFormat.format("HH:mm ss", (1000L * lastMessage.getLong(Actions.sentAt))) + ")";
            } catch (JSONException e) {
                Logger.e(e);
            }
        }

        // isServiceAvailable is called here, so building this string also writes its diagnostic
        // log line.
        return "PushManager [tokenInitialized=" + tokenInitialized + ", isServiceAvailable="+ isServiceAvailable()+ ", availabilityOnDemand=" + getAvailability() + ", isSupportAOM=" + isSupportAOM()
                + ", isWifi=" + NetworkConnectivityReceiver.isConnected() + ", needSyncWithServer=" + needsSyncWithServer() + ", isOnline=" + online
                + ", receivedCount=" + receivedCount + ", serviceUnavailablesCount=" + serviceUnavailableCount + ", missedMessagesCount=" + missedMessages
                + ", aomToken=" + getPushToken() + ", lastMessage=" + lastMessageStr + "]";
    }
}
