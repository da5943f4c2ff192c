/*
 * Plain stand-in for ConfigConstants of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its caller (unnamed/LoadWebViewTask). Test mode loads testJsServerURL, which a run
 * or test sets.
 */
package com.inmobi.adtracker.androidsdk.impl;

public final class ConfigConstants {
    public static boolean TestMode = false;
    public static String testJsServerURL;

    private ConfigConstants() {
    }
}
