package unnamed;

import com.callenor.sdk.CapriActivity;
import com.callenor.sdk.RedirectUrlHandler;

/**
 * Hands the authorization result to the activity: the redirect URL, or the error.
 */
public final class ActivityLogDelegate extends RedirectUrlHandler {
	final CapriActivity activity;

	public ActivityLogDelegate(CapriActivity capriActivity) {
		this.activity = capriActivity;
	}

	@Override
	protected final void onRedirect(String s) {
		activity.finishWithRedirect(s);
	}

	@Override
	protected final void onError(String s, String s2) {
		activity.finishWithError(s, s2);
	}
}
