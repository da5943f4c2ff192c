/*
 * Groups static navigation helpers that build intents and start activities for the main screen,
 * the intro screen, media picking and editing, and an external group app reached through a custom
 * URI scheme. Group links fall back to a market intent for the companion package when no installed
 * activity can resolve them. The main-screen redirect prefers the activity tracked by
 * ActivityStatusManager as the starter. A lazily created singleton also carries an activity field
 * that gates isActivityReady.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.activity.intro.IntroActivity;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.activity.media.PickMediaActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;

public class ActivityController
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ActivityController instance;
    FragmentActivity activity;

    /**
     * Sets the pending chat tab before redirecting, so the flag is already set when the main
     * screen intent is started.
     */
    public static void closeChatRoomActivity(Context context)
    {
        MainTabFragmentActivity.setPendingTabChat();
        redirectMainActivity(context);
    }

    public static void closeChatRoomActivityDelay(Context context, long delay)
    {
    }

    /**
     * An existing instance is returned without locking; the class lock makes the second null check
     * and the creation one step, so racing first callers end up sharing one instance.
     */
    public static ActivityController getInstance()
    {
        ActivityController result;
        if (instance != null)
        {
            result = instance;
        }
        else
        {
            synchronized (ActivityController.class)
            {
                if (instance == null)
                    instance = new ActivityController();
                result = instance;
            }
        }
        return result;
    }

    public static void openCreateGroup(Activity activity, long chatId, String title)
    {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("kakugroup://createGroup?chatId=" + chatId + "&title=" + Uri.encode(title))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When nothing installed handles the URI, the market listing for the group package is
        // started instead, so an unresolvable intent is never launched.
        if (IntentManager.canResolveIntent(activity, intent))
            activity.startActivity(intent);
        else
            activity.startActivity(IntentManager.createMarketIntent(activity, "com.callenor.group"));
    }

    public static void openGroup(Activity activity, String groupId)
    {
        // groupId is appended to the path without encoding, so it must already be URI-safe.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("kakugroup://groups/" + groupId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentManager.canResolveIntent(activity, intent))
            activity.startActivity(intent);
        else
            activity.startActivity(IntentManager.createMarketIntent(activity, "com.callenor.group"));
    }

    /**
     * The user confirmed a common error: the main screen is shown again.
     */
    public static void handleErrorConfirmed(FragmentActivity activity)
    {
        redirectMainActivity(activity);
    }

    public static void redirectAuthenticatorActivity(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, IntroActivity.class);
        intent.setFlags(603979776);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void redirectMainActivity(Context context)
    {
        // The intent is always built from the given context, but it is started from the tracked
        // current activity whenever one exists.
        Context currentActivity = ActivityStatusManager.getInstance().getCurrentActivity();
        Logger.dt("redirectMainActivity currentActivity %s, intent %s", currentActivity, null);
        (currentActivity == null ? context : currentActivity).startActivity(MainTabFragmentActivity.createIntent(context));
    }

    public static void setOrientation(Activity activity, int orientation)
    {
        // Maps 0 to -1, 1 to 1 and 2 to 0 as the requested orientation; any other value leaves the
        // activity's orientation unchanged.
        switch (orientation)
        {
        case 0:
            activity.setRequestedOrientation(-1);
            break;
        case 1:
            activity.setRequestedOrientation(1);
            break;
        case 2:
            activity.setRequestedOrientation(0);
            break;
        default:
            break;
        }
    }

    public static void startFragmentIntent(Fragment fragment, Context context)
    {
        // Uses fixed arguments 102 and 2; the result returns to the fragment under request code
        // 300, while startFragmentCaptureIntent uses 301 for the video picker.
        fragment.startActivityForResult(IntentManager.createPickImageForEditIntent(context, 102, 2), 300);
    }

    public static void startFragmentCaptureIntent(Fragment fragment, Context context)
    {
        fragment.startActivityForResult(IntentManager.createPickVideoForEditIntent(context, 102, 2), 301);
    }

    public static void startIntentForResultWithIds(Activity activity, int requestCode, int first, int second)
    {
        // first and second are passed straight to the image intent builder, and the result comes
        // back under the caller's requestCode.
        activity.startActivityForResult(IntentManager.createPickImageForEditIntent(activity, first, second), requestCode);
    }

    /**
     * The result returns under request code 103; the type carried is the digit string "3".
     */
    public static void startPickMediaActivity(Activity activity)
    {
        Intent intent = new Intent(activity, PickMediaActivity.class);
        intent.addFlags(65536);
        intent.setType(String.valueOf(3));
        activity.startActivityForResult(intent, 103);
    }

    public static void startCaptureIntentForResult(Activity activity, int requestCode, int first, int second)
    {
        activity.startActivityForResult(IntentManager.createPickVideoForEditIntent(activity, first, second), requestCode);
    }

    /**
     * Returns 0L whether or not activity is set.
     */
    public final long getDuration()
    {
        if (this.activity == null)
        {
        }
        return 0L;
    }

    /**
     * True only when activity is non-null and ApplicationHelper reports the screen on and
     * unlocked.
     */
    public final boolean isActivityReady(long delay)
    {
        if (this.activity != null)
        {
            ApplicationHelper.getSharedInstance();
            if (ApplicationHelper.isScreenOnUnlocked())
                return true;
        }
        return false;
    }
}
