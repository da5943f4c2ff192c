/*
 * Acts as a trampoline at the root of the task: callers obtain an intent to this activity from
 * forwardIntent, which also stores the real target in a static pending field. When this activity
 * is created or re-delivered, handleIntent merges the incoming extras into the pending intent,
 * starts it and clears the field; with nothing pending it just finishes. A static flag tracks
 * whether a task root instance exists, and onPause/onResume close the activity when it is shown
 * again without a new intent. If the finish came from a launch restored from history, onDestroy
 * starts the splash instead.
 */
package com.callenor.sos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.BitmapMarker;

import java.util.Timer;

import org.apache.commons.lang.reflect.MethodUtils;

import unnamed.ResumeTimerTask;

public class TaskRootActivity extends BaseFragmentActivity implements BitmapMarker {
    /**
     * Shared across instances. Set by forwardIntent and consumed by handleIntent, which clears it
     * after starting it or after a failure.
     */
    private static Intent pendingForwardIntent = null;

    /**
     * True from onCreate until onDestroy; forwardIntentIfNeeded reads it under the class lock.
     */
    private static boolean taskRootActive = false;
    /**
     * Starts true so the first onResume schedules the timer. onPause clears it, and only
     * onNewIntent sets it again.
     */
    private boolean resumed = true;
    private boolean shouldLaunchSplash = false;

    private Timer resumeTimer = null;

    private void handleIntent(Intent intent) {
        synchronized (this) {
            try {
                // If the static NoisDebuggerConnected method returns true, the intent is ignored.
                // A failed reflective call is only logged and handling goes on.
                if ((Boolean) MethodUtils.invokeExactStaticMethod(DirectoryManager.class, "NoisDebuggerConnected", null)) {
                    return;
                }
            } catch (Exception e) {
                Logger.w(e);
            }
            try {
                if (intent.getBooleanExtra("EXTRA_TASKROOT_SHUTDOWN", false)) {
                    finish();
                    return;
                }
            } catch (Exception e) {
            }

            try {
                if (pendingForwardIntent == null) {
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                        // Recorded so onDestroy can start the splash when a history launch finds
                        // nothing to forward.
                        shouldLaunchSplash = true;
                    }
                    finish();
                } else {
                    Bundle extra = intent.getExtras();
                    if (extra != null) {
                        Bundle pending = pendingForwardIntent.getExtras();
                        if (pending != null) {
                            // The pending intent's extras are added after the incoming ones, so on
                            // a duplicate key the pending value wins. For example, incoming {a=1,
                            // b=2} with pending {b=3} gives {a=1, b=3}.
                            extra.putAll(pending);
                        }
                        pendingForwardIntent.putExtras(extra);
                    }
                    pendingForwardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(pendingForwardIntent);
                    // Cleared only after startActivity returns; if it throws, the catch clears it
                    // and finishes instead.
                    pendingForwardIntent = null;
                }
            } catch (Exception e) {
                Logger.e(e);
                finish();
                pendingForwardIntent = null;
            }
        }
    }

    // Remembers the intent to forward and returns an intent that starts this activity
    public static Intent forwardIntent(Context context, Intent forwarding) {
        synchronized (TaskRootActivity.class) {
            Intent intent = new Intent(context, TaskRootActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Stores the target only when it is a different component, so forwarding to this
            // activity itself leaves nothing pending.
            if (!intent.getComponent().equals(forwarding.getComponent())) {
                pendingForwardIntent = forwarding;
                forwarding.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            Logger.dt("forwardIntent %s, %s", forwarding.getComponent().getClassName(), TaskRootActivity.class);
            return intent;
        }
    }

    /**
     * Wraps the intent only when no task root instance is alive; otherwise the original intent is
     * returned unchanged for a direct start.
     */
    public static Intent forwardIntentIfNeeded(Context context, Intent forwarding) {
        synchronized (TaskRootActivity.class) {
            boolean active = taskRootActive;
            if (!taskRootActive) {
                forwarding = TaskRootActivity.forwardIntent(context, forwarding);
            }
            return forwarding;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already true while the first intent is handled.
        taskRootActive = true;
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        taskRootActive = false;
        if (shouldLaunchSplash) {
            // Started before super.onDestroy, while the activity can still start others.
            startActivity(SplashActivity.makeApplicationIntent());
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Marks the coming onResume as expected, so it schedules the timer instead of finishing.
        resumed = true;
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any timer still pending, so the task set up on resume never runs after a pause.
        if (resumeTimer != null) {
            resumeTimer.cancel();
            resumeTimer = null;
        }
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume with no new intent since the last pause closes this activity.
        if (!resumed) {
            finish();
        } else {
            if (resumeTimer != null) {
                resumeTimer.cancel();
            }
            resumeTimer = new Timer();
            // Schedules ResumeTimerTask to run 1000 ms after the resume, on the Timer's own
            // thread, replacing any earlier timer.
            resumeTimer.schedule(new ResumeTimerTask(this), 1000);
        }
    }

}
