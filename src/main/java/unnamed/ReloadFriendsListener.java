/*
 * Notification handler that sets the fragment's reloadRequested flag while holding the fragment's
 * lock, then calls reloadIfVisible outside that lock.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.util.NotificationHandler;

/**
 * The friends list is out of date: the "update friends list" menu item is offered.
 */
public class ReloadFriendsListener implements NotificationHandler {
	final FriendListFragment fragment;

	public ReloadFriendsListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (fragment) {
			fragment.reloadRequested = true;
		}
		fragment.reloadIfVisible();
	}
}
