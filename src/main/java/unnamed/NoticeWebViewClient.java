/*
 * Web view client for the notice screen. It names the host returned by Config.initMiServiceHost as
 * the allowed host. Before each URL decision it logs the URL and records it through the activity's
 * web helper, then leaves the decision to CommonWebViewClient.
 */
package unnamed;

import android.webkit.WebView;

import com.callenor.sos.activity.setting.NoticeActivity;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.widget.CommonWebViewClient;

public class NoticeWebViewClient extends CommonWebViewClient {
    final NoticeActivity activity;

    public NoticeWebViewClient(NoticeActivity noticeactivity) {
        activity = noticeactivity;
    }

    @Override
    protected String getAllowedHost() {
        return Config.initMiServiceHost();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        Logger.dt("shouldOverrideUrlLoading %s", new Object[] { s });
        NoticeActivity.getWebHelper(activity).trackReferral(activity, s);
        return super.shouldOverrideUrlLoading(webview, s);
    }
}
