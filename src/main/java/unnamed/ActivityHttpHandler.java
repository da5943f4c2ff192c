package unnamed;

import com.callenor.sdk.CapriActivity;
import com.callenor.sdk.ScopeRequestHandler;
import com.callenor.sos.data.HttpHandler;

/**
 * Scope request of the authorizing activity; its errors end the activity with that error.
 */
public final class ActivityHttpHandler extends ScopeRequestHandler {
	final CapriActivity activity;

	public ActivityHttpHandler(CapriActivity capriActivity, HttpHandler paramHttpHandler, CapriActivity paramActivity, String paramName) {
		super(paramHttpHandler, paramActivity, paramName);
		this.activity = capriActivity;
	}

	@Override
	protected final void onError(String paramString1, String paramString2) {
		// The two message strings pass through to the activity's log unchanged, in the same order.
		activity.finishWithError(paramString1, paramString2);
	}
}
