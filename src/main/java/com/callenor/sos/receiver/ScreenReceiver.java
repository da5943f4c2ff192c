/*
 * Tracks whether the screen is on and turns a quick run of screen events into an SOS launch. Each
 * broadcast first goes through checkSOS, which counts events that arrive less than three seconds
 * apart. The receiver then updates the shared static screen flag and posts a NotificationCenter
 * event for screen off, screen on or user present; MessengerService subscribes to the first two.
 * All state is static, so whichever receiver was built or run last supplies the Context that
 * checkSOS uses to start SosSenderActivity.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.activity.SosSenderActivity;
import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationCenter;

import unnamed.ContactSyncTask;

public class ScreenReceiver extends BroadcastReceiver {
    /**
     * Set by the constructor and by every onReceive; checkSOS needs it to be non-null before it
     * reaches startActivity.
     */
    private static Context appContext = null;
    /**
     * Starts as APICompatibility's answer at construction, then becomes false after SCREEN_OFF and
     * true after SCREEN_ON or USER_PRESENT.
     */
    public static boolean mScreenStatus = true;

    public ScreenReceiver(Context ctx) {
        appContext = ctx;
        mScreenStatus = APICompatibility.getInstance().isScreenOn2(ctx);
        Logger.it("init screen status: %s", mScreenStatus);
    }

    /**
     * Shared by the SCREEN_ON and USER_PRESENT branches; the flag is set before posting, so
     * handlers already read true.
     */
    private static void onScreenOn() {
        mScreenStatus = true;
        NotificationCenter.getInstance().notify("ScreenReceiver.NOTIFICATION_SCREEN_ON");
    }

    // SOS呼び出し
    public static int nLockCount = 0;
    /**
     * nLockCount holds the length of the current run of events and nStartTime the time of the
     * latest one in milliseconds; being static, both persist across receiver instances.
     */
    public static long  nStartTime = 0;

    /**
     * Returns false when the user is not fully authenticated (which also clears the run) or when
     * SosSenderActivity already has an instance (the run is left as is), and true otherwise,
     * including when the fifth event fires.
     */
    public static boolean checkSOS(){
        if( LocalUser.getSharedInstance().isFullyAuthenticated() == false ){
            nLockCount = 0;
            return false;
        }

        synchronized(SosSenderActivity.class)
        {
            if( SosSenderActivity.instance != null ){
                return false;
            }
        }
        long nTime = System.currentTimeMillis();

        // The gap is measured from the previous event, since nStartTime moves on with each one.
        // Events at 0, 1000, 2000, 2500 and 4000 ms count 1 to 5 and trigger, while any gap of
        // 3000 ms or more restarts the count at 1.
        if( nLockCount < 1 ){
            nLockCount++;
            nStartTime = nTime;
        }else{
            if( (nTime - nStartTime) < (long)3000 ){
                nLockCount++;
                nStartTime = nTime;
            }else{
                nLockCount = 1;
                nStartTime = nTime;
            }
        }

        // The count is cleared first, so the next trigger needs five fresh events even when the
        // launch below is skipped.
        if( nLockCount >= 5 ){
            nLockCount = 0;
            // 通話中はスキップするがエラーではないので、処理が継続してもエラーとしない
            if( MessengerService.callState != TelephonyManager.CALL_STATE_IDLE  && nLockCount < 8) {
                return true;
            }
            Log.i("SOSSenser","Send SOS Start");
            // The activity starts only when the friend list data exists and has at least one
            // entry. NEW_TASK is required because the Context may not be an Activity, and
            // NO_HISTORY keeps the activity off the back stack once it is left.
            if( FriendListFragment.mJSONData != null ){
                synchronized(FriendListFragment.mJSONData)
                {
                    if (FriendListFragment.mJSONData != null && FriendListFragment.mJSONData.length() > 0) {
                        Intent intent = new Intent( appContext, SosSenderActivity.class );
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
                        appContext.startActivity( intent );
                    }
                }
            }
            Log.i("SOSSenser","Send SOS End");
        }

        return true;
    }

    public static boolean isScreenOn() {
        return mScreenStatus;
    }

    public static boolean wasScreenOn() {
        return mScreenStatus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refreshes the shared Context, then lets checkSOS count this broadcast whatever its
        // action, so screen off, screen on and unlock events all add to the run.
        appContext = context;

        // SOS呼び出し判定
        checkSOS();

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Going to the background is reported before the flag changes and
            // NOTIFICATION_SCREEN_OFF is posted.
            if (ActivityStatusManager.getInstance().hasActivity()) {
                ActivityStatusManager.getInstance().onEnterBackground();
            }
            mScreenStatus = false;
            NotificationCenter.getInstance().notify("ScreenReceiver.NOTIFICATION_SCREEN_OFF");

            // The tracker is flushed on every screen-off, and for a fully authenticated user a
            // contact sync is also queued on the I/O queue.
            Logger.d("flush Tracker");
            TrackingManager.getInstance().flush();

            if (LocalUser.getSharedInstance().isFullyAuthenticated()) {
                Logger.d("reload contact");
                IOTaskQueue.getInstance().executeIoTask(new ContactSyncTask(this));
            }
        } else if ((intent.getAction().equals(Intent.ACTION_SCREEN_ON))) {
            onScreenOn();
        } else if ((intent.getAction().equals(Intent.ACTION_USER_PRESENT))) {
            // Skips onScreenOn when SCREEN_ON has already set the flag, so NOTIFICATION_SCREEN_ON
            // is posted once per wake unless SCREEN_ON was missed.
            if(mScreenStatus == false) {
                onScreenOn();
            }
            NotificationCenter.getInstance().notify("ScreenReceiver.NOTIFICATION_USER_PRESENT");

            GlobalApplication.getGlobalApplicationContext().resetIdle();
            if (ActivityStatusManager.getInstance().hasActivity()) {
                ActivityStatusManager.getInstance().onEnterForeground();
            }
        }
    }
}
