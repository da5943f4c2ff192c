/*
 * Schedules MainTabFriendSyncRunnable to run 2000 ms after this runs.
 */
package unnamed;

import android.os.Handler;

import com.callenor.sos.activity.main.MainTabFragmentActivity;

public class MainTabDelayedRunnable implements Runnable {

	final MainTabFragmentActivity activity;

	public MainTabDelayedRunnable(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		// The no-argument Handler binds to the calling thread's Looper, so run must execute on a
		// thread that has one.
		Handler h = new Handler();
		h.postDelayed(new MainTabFriendSyncRunnable(this), 2000);
	}
}
