/*
 * Restarts the messenger service once per restarting cycle, guarded by a static flag that stays
 * set until clearRestarting is called. The first restart after a clear chooses by state. An
 * initialized service is just started again for an authenticated user. An authenticated user with
 * a session key gets a cache reset and a StartupRunnable posted after 0 or 5000 ms. Otherwise only
 * the callback runs, or notifications are cleared. Later calls while the flag is set only run the
 * callback.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.CacheManager;

import unnamed.StartupRunnable;

public class AutoRestartReceiver extends BroadcastReceiver {
    private static boolean restarting = false;

    /**
     * Always returns false after clearing the flag.
     */
    public static boolean clearRestarting() {
        restarting = false;
        return false;
    }

    private static void restart(final Context context, final Runnable paramRunnable, final boolean immediately) {
        final LocalUser localUser = LocalUser.getSharedInstance();
        if (restarting) {
            if (paramRunnable != null) {
                paramRunnable.run();
            }
            return;
        }
        // Set before any branch, so even the branches that start nothing block later restarts
        // until clearRestarting.
        restarting = true;

        if (GlobalApplication.getGlobalApplicationContext().isServiceInitialized()) {
            if (localUser.isFullyAuthenticated()) {
                context.startService(new Intent(context, MessengerService.class));
            }
            Logger.d("already initialized");
            if (paramRunnable != null) {
                paramRunnable.run();
            }
        } else if (localUser.isFullyAuthenticated() && localUser.hasSessionKey()) {
            CacheManager.getInstance().reset();
            GlobalApplication.getGlobalApplicationContext().getMainHandler().postDelayed(new StartupRunnable(context, paramRunnable), immediately ? 0L : 5000L);
        } else if (GlobalApplication.getGlobalApplicationContext().isServiceInitialized() || ActivityStatusManager.getInstance().hasActivity()) {
            if (paramRunnable != null) {
                paramRunnable.run();
            }
        } else {
            Logger.w("AutoRestartReceiver.restartPackage()");
            DirectoryManager.getInstance().clearNotifications();
        }
    }

    public static void restartImmediately(final Context context, final Runnable runnable) {
        restart(context, runnable, true);
    }

    public static void restartWithDelay(final Context context, final Runnable runnable) {
        restart(context, runnable, false);
    }

    public void onReceive(final Context context, final Intent intent) {
        Logger.d(intent.getAction());
        restart(context, null, false);
    }



}
