/*
 * Runnable that continues the entry activity's startup after authentication through its static
 * proceedAfterAuth hook.
 */
package unnamed;

import com.callenor.sos.activity.BaseEntryActivity;

public class EntryInitTask implements Runnable {

	private final BaseEntryActivity activity;

	public EntryInitTask(BaseEntryActivity paramBaseEntryActivity) {
		this.activity = paramBaseEntryActivity;
	}

	@Override
	public void run() {
		BaseEntryActivity.proceedAfterAuth(this.activity);
	}
}
