/*
 * Notification handler that passes every message unchanged to the FriendListFragment it was built
 * with, so the fragment alone decides how to react.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.util.NotificationHandler;

/**
 * Friends' names changed: the list is loaded again.
 */
public class FriendNameUpdatedListener implements NotificationHandler {
	final FriendListFragment fragment;

	public FriendNameUpdatedListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.handleMessage(msg);
	}
}
