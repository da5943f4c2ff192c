/*
 * Purges old records through the friend manager's adapter, then reloads the whole friend list.
 * Returns true, or false after logging a failure in either step.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.TraceableCallable;

public class FriendSyncCallable extends TraceableCallable {
	final FriendManager manager;

	public FriendSyncCallable(FriendManager friendManager) {
		manager = friendManager;
	}

	public Boolean runSync() {
		try {
			FriendManager.getAdapter(manager).purgeOldRecords();
			FriendManager.getFriendList(manager).loadAll();
			return true;
		} catch (Exception e) {
			Logger.e(e);
		}

		return false;
	}

	@Override
	public Object call() {
		return runSync();
	}
}
