/*
 * Delayed step of main tab startup. For a fully authenticated local user, it enqueues a dialog
 * visibility change and starts a friend update whose completion runs MainTabBadgeRunnable.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.manager.FriendManager;

class MainTabFriendSyncRunnable implements Runnable {

	final MainTabDelayedRunnable parent;

	MainTabFriendSyncRunnable(MainTabDelayedRunnable p) {
		parent = p;
	}

	@Override
	public void run() {
		if (MainTabFragmentActivity.getLocalUser(parent.activity).isFullyAuthenticated()) {
			// タブのバッジを表示する
			MainTabFragmentActivity.getNotificationController(parent.activity).enqueueDialogVisibility(2131296518, true);

			// 非同期に友達一覧を取得する
			FriendManager.getInstance().updateFriendsIfDue(new MainTabBadgeRunnable(this), true, false);
		}

		// Pending jobs run whether or not the user is authenticated.
		MainTabFragmentActivity.getFutureJob(parent.activity).runPendingJobs();
	}
}
