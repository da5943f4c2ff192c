/*
 * On a parsed response to a block request, removes the blocked friends from the friend manager,
 * then posts a blocked-friends notification carrying the same set, so listeners see the set only
 * after the removal.
 */
package unnamed;

import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.util.NotificationCenter;

import java.util.Set;

public class BlockedFriendsJob extends HttpJobExecutor {
	final FriendManager manager;
	private final Set blocked;

	public BlockedFriendsJob(FriendManager friendManager, HttpReqData reqData, Set blockedSet) {
		super(reqData);
		manager = friendManager;
		blocked = blockedSet;
	}

	@Override
	public final boolean onParsed(ConnectionCallback callback) {
		manager.removeFriends(blocked);
		NotificationCenter.getInstance().postNotification(FriendManager.NOTIFICATION_BLOCKED_FRIENDS, blocked);
		return true;
	}
}
