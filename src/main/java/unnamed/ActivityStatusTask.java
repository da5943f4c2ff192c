/*
 * Runnable wrapper that runs the status manager's check through the static runCheck entry point,
 * so the check can be handed to anything that accepts a Runnable.
 */
package unnamed;

import com.callenor.sos.activity.ActivityStatusManager;

public class ActivityStatusTask implements Runnable {
	final ActivityStatusManager manager;

	public ActivityStatusTask(ActivityStatusManager activityStatusManager) {
		this.manager = activityStatusManager;
	}

	@Override
	public void run() {
		ActivityStatusManager.runCheck(this.manager);
	}
}
