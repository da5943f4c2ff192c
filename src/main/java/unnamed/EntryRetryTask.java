/*
 * Runnable that runs entry initialization again through the activity's static initializeApp.
 */
package unnamed;

import com.callenor.sos.activity.BaseEntryActivity;

public class EntryRetryTask implements Runnable {
	final BaseEntryActivity activity;

	public EntryRetryTask(BaseEntryActivity baseEntryActivity) {
		this.activity = baseEntryActivity;
	}

	@Override
	public void run() {
		BaseEntryActivity.initializeApp(this.activity);
	}
}
