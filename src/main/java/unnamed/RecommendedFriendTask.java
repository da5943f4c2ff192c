/*
 * Refreshes recommended friends on the IO queue, then clears the user's first-loading flag if it
 * is still set.
 */
package unnamed;

import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.RecommendedFriendManager;

class RecommendedFriendTask extends BaseRunnable {
	final FriendRefreshJob owner;
	private final LocalUser user;

	RecommendedFriendTask(FriendRefreshJob job, LocalUser localUser) {
		owner = job;
		user = localUser;
	}

	@Override
	public void run() {
		RecommendedFriendManager.getInstance().refresh();
		if (user.isFirstLoading())
			user.setFristLoading(false);
	}
}
