/*
 * Web screen with a back button that loads the notice page in its web view. It sets its own web
 * view client and a chrome client tied to the notification controller and progress bar. The
 * request carries the account id, a fixed phone type and the device language as query parameters.
 */
package com.callenor.sos.activity.setting;

import android.os.Bundle;

import com.callenor.sos.activity.BaseWebViewActivity;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.widget.CommonWebChromeClient;

import unnamed.NoticeWebViewClient;

public class NoticeActivity extends BaseWebViewActivity {

    /**
     * Gives outside classes the cache field under a different accessor name.
     */
    public static TrackingManager getWebHelper(NoticeActivity fragment) {
        return fragment.cache;
    }

    @Override
    public final String getLabel() {
        return "S002";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(true);
        webView.setWebViewClient(new NoticeWebViewClient(this));
        webView.setWebChromeClient(new CommonWebChromeClient(notificationController, progressBar));
        String url = "https://www.notices.example/api/notice?accountId=" + LocalUser.getSharedInstance().getAccountId() + "&phonetype=a&lang=" + HwManager.getInstance().getLanguage();

        webView.loadUrl(url);
    }
}
