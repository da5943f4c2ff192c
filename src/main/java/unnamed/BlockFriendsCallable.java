/*
 * Deletes a set of blocked friends from the stored friend records as an IO task and reports the
 * outcome as a Boolean: true after deletion, false after logging any exception.
 */
package unnamed;

import com.callenor.sos.db.model.FriendRecordManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TraceableCallable;

import java.util.Set;

class BlockFriendsCallable extends TraceableCallable {
	final FriendSyncHelper owner;
	private final Set blockedSet;

	BlockFriendsCallable(FriendSyncHelper helper, Set friendSet) {
		owner = helper;
		blockedSet = friendSet;
	}

	public final Boolean saveBlocked() {
		try {
			FriendRecordManager.deleteFriends(blockedSet);
			return true;
		} catch (Exception e) {
			Logger.e(e);
		}
		return false;
	}

	@Override
	public Object call() {
		return saveBlocked();
	}
}
