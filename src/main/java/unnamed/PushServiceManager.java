/*
 * Chrome client that reports progress as suppressed whenever the activity says loading is paused.
 */
package unnamed;

import android.widget.ProgressBar;

import com.callenor.sos.activity.BaseWebViewActivity;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.widget.CommonWebChromeClient;

/**
 * Chrome client of the web view screens: page progress shows unless the screen asked to load
 * without the waiting dialog.
 */
public class PushServiceManager extends CommonWebChromeClient {
	final BaseWebViewActivity activity;

	public PushServiceManager(BaseWebViewActivity activity, NotificationController notificationController, ProgressBar progressBar) {
		super(notificationController, progressBar);
		this.activity = activity;
	}

	@Override
	public boolean isProgressSuppressed() {
		// The activity is asked on every call, so the answer follows its current state rather than
		// a value stored here.
		return activity.isLoadingPaused();
	}
}
