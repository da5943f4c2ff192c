/*
 * Runnable that terminates the application through the shared ApplicationHelper instance when it
 * is run.
 */
package unnamed;

import com.callenor.sos.activity.BaseEntryActivity;
import com.callenor.sos.application.ApplicationHelper;

public class AppHelperTask implements Runnable {
	final BaseEntryActivity activity;

	public AppHelperTask(BaseEntryActivity baseEntryActivity) {
		this.activity = baseEntryActivity;
	}

	@Override
	public void run() {
		ApplicationHelper.getSharedInstance().terminateApplication();
	}
}
