/*
 * Runnable that drains the goal queue held in NetworkInterface statics, sending each head goal
 * after an optional delay and an optional wait for a referrer, then recording success or retry on
 * the queue. It shares all its state through those statics: isSynced guards the outer pass,
 * goalEventList holds the goals, this code synchronizes on NetworkInterface.b to sleep and wait,
 * and it sets f to 1 or 0. Every exit path calls NetworkInterface.deinit().
 */
package unnamed;

import com.inmobi.adtracker.androidsdk.impl.Goal;
import com.inmobi.adtracker.androidsdk.impl.Utils;
import com.inmobi.adtracker.androidsdk.impl.config.Initializer;
import com.inmobi.adtracker.androidsdk.impl.metric.Logger;
import com.inmobi.adtracker.androidsdk.impl.net.NetworkInterface;
import com.inmobi.commons.internal.FileOperations;
import com.inmobi.commons.internal.InternalSDKUtil;
import com.inmobi.commons.internal.Log;

public final class GoalProcessor implements Runnable {
    public GoalProcessor(String str) {
        this.source = str;
    }

    @Override
    public final void run() {
        // isSynced is set true right away, so this loop runs again only if it is cleared while the
        // queue drains.
        while (!NetworkInterface.isSynced.get()) {
            NetworkInterface.goalEventList.a();
            NetworkInterface.isSynced.set(true);
            // A null or empty queue ends the run with deinit and no send.
            if (NetworkInterface.goalEventList == null || NetworkInterface.goalEventList.isEmpty()) {
                Log.internal("IMAdTrackerSDK_V_2_5_2", "GoalList Empty");
                NetworkInterface.deinit();
                return;
            }
            try {
                while (!NetworkInterface.goalEventList.isEmpty()) {
                    NetworkInterface.goalEventList.a();
                    NetworkInterface.isMetricSample = Logger.startNewSample(Utils.getAppContext());
                    Goal goal = NetworkInterface.goalEventList.get(0);
                    String goalName = goal.b();
                    int index = goal.a();
                    long delay = goal.d();
                    boolean retryFlag = goal.e();

                    // Without network the run stops before any send for this goal and sets f to 1.
                    if (!InternalSDKUtil.checkNetworkAvailibility(Utils.getAppContext())) {
                        Log.debug("IMAdTrackerSDK_V_2_5_2", "Network Unavailable");
                        NetworkInterface.f = 1;
                        NetworkInterface.deinit();
                        return;
                    }

                    int maxdelay = Initializer.getConfigParams(Utils.getAppContext()).g().b();
                    // When NetworkInterface.d is set, the delay is skipped; otherwise it is capped
                    // at the configured maximum. For example, a delay of 90000 with maxdelay 60000
                    // becomes 60000 and is logged as 60 secs.
                    if (NetworkInterface.d.get()) {
                        delay = 0L;
                    } else if (delay > maxdelay) {
                        delay = maxdelay;
                    }
                    if (delay > 0L) {
                        Log.debug("IMAdTrackerSDK_V_2_5_2",
                                "Retrying goalname: " + goalName + " after " + delay / 1000L + " secs");
                    }
                    // Thread.sleep keeps the monitor of NetworkInterface.b held, so other threads
                    // synchronizing on it block for the whole delay.
                    synchronized (NetworkInterface.b) {
                        Thread.sleep(delay);
                    }

                    // Wait for the install referrer before sending the goal
                    if (!NetworkInterface.a() && !NetworkInterface.b()) {
                        Log.internal("IMAdTrackerSDK_V_2_5_2", "Getting wait time for referrer");
                        long waitTime = NetworkInterface.c();
                        Log.internal("IMAdTrackerSDK_V_2_5_2", "Waiting for referrer for " + waitTime + "secs");
                        if (!NetworkInterface.a()) {
                            synchronized (NetworkInterface.b) {
                                // wait releases the monitor and returns after waitTime seconds, or
                                // sooner if another thread notifies on NetworkInterface.b.
                                NetworkInterface.b.wait(waitTime * 1000L);
                            }
                        }
                        // If NetworkInterface.a() is still false after the wait, a referrer read
                        // from the logs is stored instead; a null result stores nothing.
                        if (!NetworkInterface.a()) {
                            String referrer = Utils.getReferrerFromLogs();
                            if (referrer != null) {
                                Log.internal("IMAdTrackerSDK_V_2_5_2", "Saving referrer from logs: " + referrer);
                                Utils.setReferrerFromLogs(Utils.getAppContext(), referrer);
                            }
                        }
                    }

                    // NetworkInterface.d() chooses between the a and b send calls, both given the
                    // source string and the goal; a true result takes the success branch.
                    if (!NetworkInterface.d() ? NetworkInterface.b(this.source, goal)
                            : NetworkInterface.a(this.source, goal)) {
                        // On success, goalPingSuccess is stored and the name and index go to
                        // goalEventList.a. A goal named download also triggers Utils.updateStatus.
                        FileOperations.setPreferences(Utils.getAppContext(), "IMAdTrackerStatusUpload",
                                "goalPingSuccess", true);
                        NetworkInterface.goalEventList.a(goalName, index);
                        if ("download".equals(goalName)) {
                            Utils.updateStatus();
                        }
                    } else {
                        // On failure, the goal's retry flag is passed along with its name and
                        // index.
                        NetworkInterface.goalEventList.a(goalName, index, retryFlag);
                    }
                    FileOperations.setPreferences(Utils.getAppContext(), "IMAdTrackerStatusUpload",
                            "waitForReferrer", true);
                    NetworkInterface.f = 0;
                }
            } catch (Exception e) {
                // Any exception, including InterruptedException from sleep or wait, stops the run
                // after deinit.
                NetworkInterface.deinit();
                return;
            }
            // Reached only once the inner loop has emptied the queue; clears NetworkInterface.a
            // before the outer condition is checked again.
            NetworkInterface.a.set(false);
        }
        NetworkInterface.deinit();
    }

    final String source;
}
