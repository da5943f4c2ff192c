package com.callenor.sos.util;

import android.content.Context;
import android.os.PowerManager;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;

/**
 * Keeps the CPU awake while the app handles a wake-up: a receiver that hands work to a service,
 * an alarm, a push message or a reconnect holds one partial wake lock for a bounded time, and
 * trim releases it once the work is done.
 */
public final class CacheManager {
    /** How long a short wake-up (receiver, alarm, push, ping) keeps the CPU awake. */
    private static final long SHORT_HOLD_MILLIS = 10 * 1000L;
    /** How long a service restart may keep the CPU awake before trim releases it. */
    private static final long RESTART_HOLD_MILLIS = 60 * 1000L;

    private static final CacheManager instance = new CacheManager();

    private PowerManager.WakeLock wakeLock;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    private synchronized void hold(long millis) {
        try {
            if (wakeLock == null) {
                final PowerManager pm = (PowerManager) GlobalApplication.getGlobalApplicationContext()
                        .getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CacheManager.class.getSimpleName());
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire(millis);
        } catch (Exception e) {
            Logger.w(e);
        }
    }

    /** Before a receiver hands an intent to a service or a popup opens. */
    public void refresh() {
        hold(SHORT_HOLD_MILLIS);
    }

    /** Before the home service is started. */
    public void initialize() {
        hold(SHORT_HOLD_MILLIS);
    }

    /** While the friend list is synchronized. */
    public void clearCache() {
        hold(SHORT_HOLD_MILLIS);
    }

    /** On an alarm or a screen check. */
    public void clear() {
        hold(SHORT_HOLD_MILLIS);
    }

    /** Before a delayed service restart; trim releases it when the restart is done. */
    public void reset() {
        hold(RESTART_HOLD_MILLIS);
    }

    public void onReconnect() {
        hold(SHORT_HOLD_MILLIS);
    }

    public void onPing() {
        hold(SHORT_HOLD_MILLIS);
    }

    public void onGcmMessage() {
        hold(SHORT_HOLD_MILLIS);
    }

    /** Releases the wake lock if it is still held. */
    public synchronized void trim() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            Logger.w(e);
        }
    }
}
