/*
 * Callable that stores a friend's linked-services value, taken from its icon URL, on either the
 * local user or the friend records, and reports whether that succeeded.
 */
package unnamed;

import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.FriendRecordManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.TraceableCallable;

public class FriendUpdateTask extends TraceableCallable {

	
	private final Friend friend;
	public FriendUpdateTask(Friend friend) {
		this.friend  = friend;
	}
	
	public Boolean updateFriend(){
		// The local user's own entry goes to LocalUser, where a failure is logged and returns
		// false. Other users go through FriendRecordManager, and that path returns true.
		if (friend.getUserType() == USER_TYPE.Me) {
			try {
				LocalUser.getSharedInstance().setLinkedServices(friend.getIconUrl());				
			} catch (Exception e) {
				Logger.e(e);
				return false;
			}
			
		} else {
			FriendRecordManager.setLinkedServices(friend.getId(), friend.getIconUrl());
		}
		return true;
	}

	@Override
	public Object call() {
		return updateFriend();
	}

}
