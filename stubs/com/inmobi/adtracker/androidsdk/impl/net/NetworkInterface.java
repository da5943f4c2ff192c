/*
 * Plain stand-in for NetworkInterface of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its callers (unnamed/GoalProcessor, unnamed/NetworkRetryTask). The tracking server
 * cannot be had: sending a goal fails, and a failed goal is dropped rather than retried, so the goal
 * list drains. The stand-in does not wait for an install referrer.
 */
package com.inmobi.adtracker.androidsdk.impl.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import com.inmobi.adtracker.androidsdk.impl.Goal;
import com.inmobi.adtracker.androidsdk.impl.Utils;

public final class NetworkInterface {
    /** Goals waiting to be sent, kept in memory only. */
    public static final class GoalList extends ArrayList<Goal> {
        private static final long serialVersionUID = 1L;

        /** Goals are kept in memory only: there is no stored list to merge in. */
        public void a() {
            com.inmobi.commons.internal.Log.internal("IMAdTrackerSDK_V_2_5_2", "Goals pending: " + size());
        }

        /** The goal was sent: it leaves the list. */
        public void a(String name, int index) {
            for (Iterator<Goal> it = iterator(); it.hasNext();) {
                Goal goal = it.next();
                if (goal.b().equals(name) && goal.a() == index) {
                    it.remove();
                }
            }
        }

        /** Sending failed: with no reachable server a retry cannot succeed, so the goal is dropped too. */
        public void a(String name, int index, boolean retry) {
            a(name, index);
        }
    }

    public static final AtomicBoolean isSynced = new AtomicBoolean(false);
    public static final AtomicBoolean a = new AtomicBoolean(false);
    public static final Object b = new Object();
    public static final AtomicBoolean d = new AtomicBoolean(false);
    public static int f;
    public static boolean isMetricSample;
    public static GoalList goalEventList = new GoalList();

    private NetworkInterface() {
    }

    /** Whether an install referrer is known. */
    public static boolean a() {
        return Utils.getAppContext() != null && Utils.getAppContext()
                .getSharedPreferences("IMAdTrackerStatusUpload", 0).getString("referrer", null) != null;
    }

    /** Whether goals go out without waiting for the referrer: always, here. */
    public static boolean b() {
        return true;
    }

    /** Seconds to wait for the referrer. */
    public static long c() {
        return 0L;
    }

    /** Whether goals are sent through the web view rather than by HTTP. */
    public static boolean d() {
        return false;
    }

    public static boolean a(String source, Goal goal) {
        return false;
    }

    public static boolean b(String source, Goal goal) {
        return false;
    }

    public static void deinit() {
        a.set(false);
    }

    /** A retry round ended: the next goals wait their delay again. */
    public static void e() {
        d.set(false);
    }

    public static void notifyThread() {
        synchronized (b) {
            b.notifyAll();
        }
    }
}
