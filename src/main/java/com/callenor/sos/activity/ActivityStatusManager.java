/*
 * Tracks the one activity considered current and turns changes to it into application foreground
 * and background events. Every setCurrentActivity cancels any pending check and posts a new one
 * 500 ms later on the main looper under the CHECK_LOCK token, so only the latest change within
 * that window is acted on. A check that finds an activity posts the foreground notification once
 * per transition; one that finds none marks the app backgrounded, locks it, schedules the
 * background notification and dismisses the custom error dialog.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.CustomErrorDialog;
import com.callenor.sos.util.NotificationCenter;

import unnamed.ActivityStatusTask;

public class ActivityStatusManager
{
    private static ActivityStatusManager instance;
    protected Activity currentActivity;
    /**
     * Guards the foreground notification so it fires once, until onEnterBackground resets it.
     */
    private boolean foregrounded;
    /**
     * Bound to the main looper, so posted checks run on the main thread whichever thread called
     * setCurrentActivity.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected ActivityStatusManager()
    {
    }

    // Entry point for the delayed check posted by setCurrentActivity.
    public static void runCheck(ActivityStatusManager manager)
    {
        manager.checkAndNotify();
    }

    public static ActivityStatusManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ActivityStatusManager.class)
            {
                if (instance == null)
                    instance = new ActivityStatusManager();
            }
        }
        return instance;
    }

    private synchronized void checkAndNotify()
    {
        if (hasActivity())
        {
            onEnterForeground();
        }
        else
        {
            onEnterBackground();
            CustomErrorDialog.dismissDialog();
        }
    }

    /**
     * Clears only when a class is given and differs from the current activity's class, and cancels
     * the pending check without posting another, so no background event follows from this call.
     */
    public final synchronized void clearActivityIfMismatch(Class activityClass)
    {
        Logger.d("current activity %s, new class %s", this.currentActivity, activityClass);
        if ((activityClass != null) && (this.currentActivity != null) && (!activityClass.equals(this.currentActivity.getClass())))
        {
            Logger.d("current activity is forced set null");
            this.currentActivity = null;
            this.handler.removeCallbacksAndMessages("CHECK_LOCK");
        }
    }

    /**
     * Compares by identity, so a late call from an activity that has already been replaced leaves
     * the newer one in place.
     */
    public final synchronized void clearCurrentActivity(Activity activity)
    {
        if (this.currentActivity == activity)
            setCurrentActivity(null);
    }

    public final Activity getCurrentActivity()
    {
        return this.currentActivity;
    }

    public final boolean hasActivity()
    {
        return this.currentActivity != null;
    }

    public final void onEnterBackground()
    {
        // Runs on every check that finds no activity, resetting the flag so the next activity
        // found triggers a fresh foreground notification.
        this.foregrounded = false;
        GlobalApplication.getGlobalApplicationContext().setLocked(true);
        NotificationCenter.getInstance().notifyAfter("ActivityStatusManager.NOTIFICATION_BACKGROUNDED_APPLICATION", 500L);
    }

    public final void onEnterForeground()
    {
        if (!this.foregrounded)
        {
            this.foregrounded = true;
            NotificationCenter.getInstance().postNotification("ActivityStatusManager.NOTIFICATION_FOREGROUNDED_APPLICATION", ActivityStatusManager.class.getName());
        }
    }

    public final synchronized void setCurrentActivity(Activity activity)
    {
        Logger.d("current activity %s, new activity %s", this.currentActivity, activity);
        this.currentActivity = activity;
        // The token literal is the same interned String each time, so removal matches tasks posted
        // under it; e.g. set(null) at t then set(B) at t+200 ms cancels the first check, and the
        // one at t+700 ms sees B and stays foreground.
        this.handler.removeCallbacksAndMessages("CHECK_LOCK");
        this.handler.postAtTime(new ActivityStatusTask(this), "CHECK_LOCK", SystemClock.uptimeMillis() + 500L);
    }
}
