/*
 * Runs after the friend update. It reaches the activity through parent.parent and enqueues a
 * dismiss-dialog request on the activity's notification controller.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;

class MainTabBadgeRunnable implements Runnable {

	final MainTabFriendSyncRunnable parent;

	MainTabBadgeRunnable(MainTabFriendSyncRunnable p) {
		parent = p;
	}

	@Override
	public void run() {
		// タブのバッジを更新する
		MainTabFragmentActivity.getNotificationController(parent.parent.activity).enqueueDismissDialog();
	}
}
