/*
 * On a parsed friend-refresh response, queues the recommended-friend refresh as IO work. It also
 * refreshes friend states when favorites are available but not yet synced for the user. Once the
 * response finishes, the optional completion runnable runs.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;

public class FriendRefreshJob extends HttpJobExecutor {
	final FriendManager manager;
	private final Runnable runnable;
	private final LocalUser user;

	public FriendRefreshJob(FriendManager friendManager, Runnable onComplete, LocalUser localUser) {
		manager = friendManager;
		runnable = onComplete;
		user = localUser;
	}

	@Override
	public final boolean onParsed(ConnectionCallback callback) {
		IOTaskQueue.getInstance().submitIoRunnable(new RecommendedFriendTask(this, user));

		if ((!user.isFavoriteFriendsSynced()) && (LocalUser.getSharedInstance().isFavoriteFriendsAvailable())) {
			FriendManager.getInstance().refreshFriendStates();
		}

		return true;
	}

	@Override
	protected final void onFinish(Message message) {
		// The completion runs after the base class's finish handling; a null runnable is skipped.
		super.onFinish(message);
		if (runnable != null) {
			runnable.run();
		}
	}
}
