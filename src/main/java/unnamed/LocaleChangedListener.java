/*
 * Notification handler that ignores the message content and rebuilds the friend list through
 * FriendListFragment.refreshAdapter.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.util.NotificationHandler;

/**
 * The locale changed: the friends are grouped and sorted again under the new section titles.
 */
public class LocaleChangedListener implements NotificationHandler {
	final FriendListFragment fragment;

	public LocaleChangedListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, whatever it holds, causes the same full refresh.
		FriendListFragment.refreshAdapter(fragment);
	}
}
