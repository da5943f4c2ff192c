/*
 * Keeps GCM push state in a ValueMap preference store: the token, the availability, the
 * last-received time and a need-sync flag. checkRegistration and syncWithServerIfNeeded start GCM
 * registration when no token is stored. updatePushToken and resetRegistration store a token and
 * send it to the server through AuthManager, with serverSyncHandler handling the reply.
 * setAvailability records the chosen status and unregisters from GCM when it is Disabled or
 * ExpiredToken.
 */
package com.callenor.sos.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMRegistrar;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.ValueMap;

import org.apache.commons.lang.StringUtils;

import unnamed.GCMRegisterJob;
import unnamed.GCMTokenProvider;
import unnamed.KeyedStringCipher;

public final class GCMManager extends ValueMap implements MyDisposable {

    private KeyedStringCipher pushRegistrar;

    HttpHandler serverSyncHandler = new GCMRegisterJob(this, HttpReqData.forNoRequest().clearLooper());

    private GCMManager() {
        super("Kakusos.GCM.perferences");

        if (LocalUser.getSharedInstance().isFullyAuthenticated()) {
            pushRegistrar = new KeyedStringCipher(LocalUser.getSharedInstance().getPch());
        }
    }

    public final void setNeedSyncWithServer(boolean needSyncWithServer) {
        setBoolean(Actions.needSyncWithServer, needSyncWithServer);
    }

    /**
     * Time (ms) the push token was last confirmed; checkRegistration expires the token 7 days
     * after it.
     */
    public final void setLastReceivedTime(long timeMillis) {
        setLong(Actions.gcm_last_received_time, timeMillis);
    }

    private void setPushToken(String pushToken) {
        setString(Actions.gcm_push_token, pushToken);
    }

    public static GCMManager getInstance() {
        return (GCMManager) Managers.getInstance(GCMManager.class);
    }

    @Override
    public final void dispose() {}

    private void registerWithGcm() {
        try {
            GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");

            // mark the registration as known to the server until its life span runs out
            SharedPreferences setting = context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = setting.edit();
            edit.putBoolean("onServer", true);
            // Expiry is the life span stored in the GCM library's preferences, 604800000 ms (7
            // days) by default, plus now. Example: at 1,000 ms with no stored span, it becomes
            // 604,801,000.
            edit.putLong("onServerExpirationTime", setting.getLong("onServerLifeSpan", 604800000L) + System.currentTimeMillis());
            edit.commit();
        } catch (SecurityException e) {
            Logger.w(e);
        }
    }

    private void sendTokenToServer() {
        // The flag is set before the request, so syncWithServerIfNeeded sends the token again
        // while the flag stays set.
        setNeedSyncWithServer(true);
        // send push token to server
        AuthManager.getInstance().requestGcmPushKey(serverSyncHandler, new GCMTokenProvider(this));
    }

    private boolean hasPushToken( ) {
        return !StringUtils.isWhitespace(getPushToken());
    }

    // re-registration process
    public final void resetRegistration() {
        setPushToken(null);
        sendTokenToServer();
    }

    public final void setAvailability(Availability status) {
        setInt(Actions.gcmAvailabilityOnDemand, status.getValue());
        // Disabled unregisters and clears the token, which also reports that to the server.
        // ExpiredToken only unregisters and keeps the stored token.
        switch (status) {
            case Disabled:
                GCMRegistrar.unregister(context);
                updatePushToken((String)null);
            break;

            case ExpiredToken:
                GCMRegistrar.unregister(context);
            break;

            default:
                break;
        }
    }

    public final void updatePushToken(String pushToken) {
        setPushToken(pushToken);
        sendTokenToServer();
    }

    public final void checkRegistration() {
        if (hasPushToken() && GCMRegistrar.isRegistered(context)) {
            // A token counts as expired 604800000 ms (7 days) after the last received time. When
            // that time was never set, it defaults to 0, so a stored token is marked expired at
            // once.
            if (getLong(Actions.gcm_last_received_time, 0L) + 604800000L < System.currentTimeMillis()) {
                setAvailability(Availability.ExpiredToken);
            }
        } else {
            registerWithGcm();
        }
    }

    public final void reRegister() {
        registerWithGcm();
    }

    public final Availability getAvailability() {
        return Availability.fromValue(getInt(Actions.gcmAvailabilityOnDemand, Availability.Enabled.getValue()));
    }

    public final void syncWithServerIfNeeded() {
        if (hasPushToken()) {
            if (getBoolean(Actions.needSyncWithServer, false)) {
                getPushToken();
                sendTokenToServer();
            }
        } else {
            registerWithGcm();
        }
    }

    public final boolean isAvailable() {
        // Without accounts, push is reported available even when the stored status is Disabled.
        if (APICompatibility.getInstance().hasAccounts()) {
            return getAvailability() != Availability.Disabled;
        } else {
            return true;
        }
    }

    public final String getPushToken() {
        return getString(Actions.gcm_push_token, "");
    }
}
