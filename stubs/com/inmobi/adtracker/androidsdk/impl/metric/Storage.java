/*
 * Plain stand-in for metric.Storage of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its caller (unnamed/SendFileTask): no metrics are sampled, so there is no metric file
 * to send.
 */
package com.inmobi.adtracker.androidsdk.impl.metric;

import android.content.Context;

public final class Storage {
    private Storage() {
    }

    public static void sendFile(Context context) {
        com.inmobi.commons.internal.Log.internal("IMAdTrackerSDK_V_2_5_2", "No metric file to send");
    }
}
