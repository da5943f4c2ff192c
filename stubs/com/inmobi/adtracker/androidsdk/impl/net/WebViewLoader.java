/*
 * Plain stand-in for WebViewLoader of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its callers (unnamed/LoadWebViewTask, WebViewSetupTask, WebViewStopTask): the shared
 * web view that loads the tracker's beacon page, and its busy flag, cleared when a page finishes.
 */
package com.inmobi.adtracker.androidsdk.impl.net;

import java.util.concurrent.atomic.AtomicBoolean;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewLoader {
    public static AtomicBoolean a = new AtomicBoolean(false);
    public static WebView mWebview;
    /** When the current page started loading, in milliseconds. */
    public long b;

    public static class MyWebViewClient extends WebViewClient {
        private final WebViewLoader loader;

        public MyWebViewClient(WebViewLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            a.set(false);
            com.inmobi.commons.internal.Log.internal("IMAdTrackerSDK_V_2_5_2",
                    "Loaded " + url + " in " + (System.currentTimeMillis() - loader.b) + " ms");
        }
    }

    /** The bridge the beacon page's scripts see as "iatsdk"; the stand-in offers them nothing. */
    public static class JSInterface {
    }
}
