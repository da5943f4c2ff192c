/*
 * Asks the global application context to initialize its service. MainTabStartupTask queues this
 * ahead of main tab initialization.
 */
package unnamed;

import com.callenor.sos.application.GlobalApplication;

class GlobalContextRunnable implements Runnable {

	final MainTabStartupTask task;

	GlobalContextRunnable(MainTabStartupTask t) {
		task = t;
	}

	@Override
	public void run() {
		GlobalApplication.getGlobalApplicationContext().initializeService();
	}
}
