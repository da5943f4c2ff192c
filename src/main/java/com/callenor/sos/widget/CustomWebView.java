/*
 * A WebView whose settings are not applied by its constructors. Callers must call initialize
 * before loading pages, and can reload through a static helper.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView with the settings its pages need (JavaScript, DOM storage, default cache).
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reloads the page the view shows. */
    public static void reloadPage(CustomWebView view) {
        view.reload();
    }

    /**
     * Call before the first load: JavaScript and DOM storage stay off until this runs, and the
     * scrollbars are drawn over the content instead of taking up width.
     */
    public void initialize() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    }
}
