/*
 * Keeps a once-only start timestamp in a singleton.
 */
package com.callenor.sos.manager;

import com.callenor.sos.log.Logger;

/**
 * Install / ad-campaign tracking started by the authenticator screen. No tracking service is
 * wired in: start() records that tracking began (once per process, with the time) and sends
 * nothing.
 */
public final class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    /**
     * 0 means not started; volatile makes the value set in start visible to reads outside the
     * lock.
     */
    private volatile long startedAt = 0L;

    private AdTracker() {
    }

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking for this process; later calls do nothing.
     */
    public static void start() {
        // Locking on INSTANCE makes the check and the set a single step, so two threads calling
        // start at once log only once.
        synchronized (INSTANCE) {
            if (INSTANCE.startedAt == 0L) {
                INSTANCE.startedAt = System.currentTimeMillis();
                Logger.i("ad tracking started");
            }
        }
    }
}
