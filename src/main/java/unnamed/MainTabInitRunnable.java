/*
 * Result step that MainTabStartupTask queues after GlobalContextRunnable; it finishes the main tab
 * activity's initialization.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;

class MainTabInitRunnable implements Runnable {

	final MainTabStartupTask task;

	MainTabInitRunnable(MainTabStartupTask t) {
		task = t;
	}

	@Override
	public void run() {
		MainTabFragmentActivity.finishInitialization(task.activity);
	}
}
