/*
 * Plain stand-in for Utils of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its callers (unnamed/GoalProcessor, unnamed/WebViewSetupTask). The referrer and the
 * status are kept in the tracker's preferences; other apps' logs cannot be read, so no referrer is
 * found there.
 */
package com.inmobi.adtracker.androidsdk.impl;

import android.content.Context;

import com.inmobi.commons.internal.FileOperations;

public final class Utils {
    private static Context appContext;

    private Utils() {
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getReferrerFromLogs() {
        return null;
    }

    public static void setReferrerFromLogs(Context context, String referrer) {
        context.getSharedPreferences("IMAdTrackerStatusUpload", Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).apply();
    }

    public static void updateStatus() {
        FileOperations.setPreferences(appContext, "IMAdTrackerStatusUpload", "downloadGoalSent", true);
    }
}
