/*
 * Runnable that finishes the given activity, so a finish can be posted to run later.
 */
package unnamed;

import android.app.Activity;

public final class FinishActivityTask implements Runnable {
	final Activity activity;

	public FinishActivityTask(Activity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.finish();
	}

}
