/*
 * Runs a friend update through the friend manager with the given handler and the two flags, always
 * passing false as the last argument. Any exception has its stack trace printed instead of being
 * propagated.
 */
package unnamed;

import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.FriendManager;

public class FriendSyncRunnable extends BaseRunnable {
	final FriendManager manager;
	private final HttpHandler handler;
	private final boolean forceRefresh;
	private final boolean notifyOnly;

	public FriendSyncRunnable(FriendManager friendManager, HttpHandler httpHandler, boolean b1, boolean b2) {
		manager = friendManager;
		handler = httpHandler;
		forceRefresh = b1;
		notifyOnly = b2;
	}

	@Override
	public void run() {
		try {
			FriendManager.runUpdateFriends(manager, handler, forceRefresh, notifyOnly, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
