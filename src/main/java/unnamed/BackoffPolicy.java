/*
 * One counter, guarded by the instance lock, drives the delays; nextDelay both reads and bumps it.
 */
package unnamed;

import com.callenor.sos.net.ConnectionManager;

/**
 * Reconnect delays: the first reconnect is at once, then 5 s, doubling each time up to the
 * network's background reconnect interval.
 */
public final class BackoffPolicy {
    private static final long FIRST_DELAY = 5000L;

    private int step = 0;

    public final synchronized void reset() {
        step = 0;
    }

    /**
     * Skips one step, so the next delay is longer.
     */
    public final synchronized void advance() {
        step++;
    }

    public final synchronized long nextDelay() {
        long max = ConnectionManager.getNetworkConnectivity().getElapsedTime();
        // Step 0 gives 0; step n gives 5000 << (n-1), so 5000, 10000, 20000 ms, each cut to the
        // network limit; the shift stops at 16 so a long outage never overflows.
        long delay = step == 0 ? 0 : Math.min(FIRST_DELAY << Math.min(step - 1, 16), max);
        step++;
        return delay;
    }

    /**
     * Once logged in, the next disconnect starts again from the first step.
     */
    public final void dispose2() {
        reset();
    }
}
