/*
 * Adds a task to the IOTaskQueue singleton. GlobalContextRunnable initializes the service, and
 * MainTabInitRunnable is given as its result step to finish main tab initialization.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.manager.IOTaskQueue;

public class MainTabStartupTask implements Runnable {

	final MainTabFragmentActivity activity;

	public MainTabStartupTask(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		IOTaskQueue.getInstance().addTaskForResult(new GlobalContextRunnable(this),
				new MainTabInitRunnable(this));
	}
}
