/*
 * Receives a web view's outcome: either a URL or an exception.
 */
package com.callenor.sdk.util;

public interface WebViewResultListener {
    void onResult(String url, WebViewException webViewException);
}
