/*
 * getAllowedHost names the single host whose pages the base client keeps in this view.
 * onPageFinished calls the base first and then pushes the activity's label to its tracker, so each
 * finished load counts as one page.
 */
package unnamed;

import android.webkit.WebView;

import com.callenor.sos.activity.authenticator.TermsServiceActivity;
import com.callenor.sos.widget.CommonWebViewClient;

/**
 * Web view client of the terms page: its own host's pages load in place, and each loaded page is
 * tracked.
 */
public class TermsWebViewClient extends CommonWebViewClient {
	final TermsServiceActivity activity;

	public TermsWebViewClient(TermsServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String getAllowedHost() {
		return "www.service-host.example";
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		TermsServiceActivity.getTracker(activity).pushPage(activity.getLabel());
	}
}
