/*
 * Tries to start the default share intent, and then always finishes the entry activity and
 * terminates the application.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.callenor.sos.activity.BaseEntryActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;

public class LaunchIntentTask implements Runnable {
	private final BaseEntryActivity activity;

	public LaunchIntentTask(BaseEntryActivity paramBaseEntryActivity) {
		this.activity = paramBaseEntryActivity;
	}

	@Override
	public void run() {
		Intent launchIntent = null;
		try {
			launchIntent = IntentManager.createDefaultShareIntent();
			this.activity.startActivity(launchIntent);
		} catch (ActivityNotFoundException ex) {
			// When no activity handles the intent, the failure is only logged, so the finish and
			// termination below still happen.
			Logger.w(ex);
		}

		this.activity.finish();
		ApplicationHelper.getSharedInstance().terminateApplication();
	}
}
