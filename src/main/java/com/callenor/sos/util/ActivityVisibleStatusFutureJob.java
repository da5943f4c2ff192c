/*
 * Runs keyed jobs only while the wrapped activity reports ActivityStatus.Visible, and flags keys
 * requested while it is not. runPendingJobs later replays the flagged keys.
 */
package com.callenor.sos.util;

import com.callenor.sos.activity.ActivityStatus;
import com.callenor.sos.activity.IBaseActivity;
import com.callenor.sos.log.Logger;

import java.util.HashMap;
import java.util.Map;

public final class ActivityVisibleStatusFutureJob {
    private Map<String, Runnable> pendingRunnables = new HashMap<String, Runnable>();
    private Map<String, Boolean> pendingVisibility = new HashMap<String, Boolean>();
    private IBaseActivity activity;

    public ActivityVisibleStatusFutureJob(IBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A key with no flag counts as not pending. runOrPostpone writes only pendingVisibility, never
     * the map being iterated. If the activity is still not visible, it simply sets the flag again.
     */
    public final void runPendingJobs() {
        for (Map.Entry<String, Runnable> entry : this.pendingRunnables.entrySet()) {
            Boolean status;
            String key = entry.getKey();
            status = this.pendingVisibility.get(key);
            if (status == null) {
                status = false;
            }
            if (status) {
                runOrPostpone(key);
            }
        }
    }

    public final void runOrPostpone(String key) {
        if (activity.getStatus() == ActivityStatus.Visible) {
            // The flag is cleared even when no Runnable is registered, so a later register does
            // not replay this request.
            pendingVisibility.put(key, false);
            Runnable runnable = pendingRunnables.get(key);
            if (runnable != null) {
                Logger.dt("run %s", key);
                runnable.run();
            }
        } else {
            Logger.dt("put %s", key);
            pendingVisibility.put(key, true);
        }
    }


    public final void register(String key, Runnable runnbale) {
        // Registering an existing key replaces its Runnable and keeps any pending flag.
        pendingRunnables.put(key, runnbale);
    }
}
