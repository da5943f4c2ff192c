/*
 * Extends the common web view client with two hooks: app-scheme links are taken over, and each
 * finished page triggers the activity's load tasks.
 */
package unnamed;

import android.webkit.WebView;

import com.callenor.sos.activity.event.EventActivity;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.widget.CommonWebViewClient;

/**
 * Web view client of the event page: the page's app links (close, enter, event, localref,
 * checkAvailable) go to the activity, the event host's pages load in place.
 */
public class EventWebViewClient extends CommonWebViewClient {
	final EventActivity activity;

	public EventWebViewClient(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String getAllowedHost() {
		return Config.campaignHost;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links in the app's own scheme are handed to the activity and never loaded; returning
		// true stops the web view from loading them.
		if (url.startsWith(Actions.app + "://")) {
			EventActivity.handleUrl(activity, url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The base class finishes first, then tasks such as EventLoadTask run against the loaded
		// page.
		super.onPageFinished(view, url);
		EventActivity.runLoadTasks(activity);
	}
}
