/*
 * Plain stand-in for metric.Logger of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its caller (unnamed/GoalProcessor): the stand-in takes no metric samples.
 */
package com.inmobi.adtracker.androidsdk.impl.metric;

import android.content.Context;

public final class Logger {
    private Logger() {
    }

    public static boolean startNewSample(Context context) {
        return false;
    }
}
