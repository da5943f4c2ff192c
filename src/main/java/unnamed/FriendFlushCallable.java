/*
 * Refreshes the friend manager's friend lists as a task and returns null, so callers get no
 * success flag.
 */
package unnamed;

import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.TraceableCallable;

public class FriendFlushCallable extends TraceableCallable<Object> {
	final FriendManager manager;

	public FriendFlushCallable(FriendManager friendManager) {
		manager = friendManager;
	}

	@Override
	public final Object call() {
		FriendManager.getFriendList(manager).refreshLists();
		return null;
	}
}
