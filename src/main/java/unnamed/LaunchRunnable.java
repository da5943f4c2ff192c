/*
 * Delayed splash step that opens the main screen, then an optional redirect screen on top of it,
 * and finishes the splash.
 */
package unnamed;

import com.callenor.sos.activity.SplashActivity;

/**
 * Leaves the splash screen for the main tabs, then for the screen a link or share intent asked
 * for, if any.
 */
public class LaunchRunnable implements Runnable {
	final SplashActivity activity;

	public LaunchRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Skipped once the splash is finishing, so nothing opens after it has started to close.
		if (activity.isFinishing()) {
			return;
		}
		SplashActivity.startMainActivity(activity);
		// Started after the main screen so that it appears above it.
		if (activity.redirectIntent != null) {
			activity.startActivity(activity.redirectIntent);
		}
		activity.finish();
	}
}
