/*
 * Finishes main tab initialization directly for the given activity. MainTabInitRunnable makes the
 * same call after the queued service setup.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;

public class MainTabLoadRunnable implements Runnable {

	final MainTabFragmentActivity activity;

	public MainTabLoadRunnable(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		MainTabFragmentActivity.finishInitialization(activity);
	}
}
