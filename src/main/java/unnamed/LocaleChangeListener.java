/*
 * Notification handler that ignores the message content and rebuilds the SMS contact list through
 * FriendSmsListFragment.refreshList.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.util.NotificationHandler;

/**
 * The locale changed: the contacts are grouped and sorted again under the new section titles.
 */
public class LocaleChangeListener implements NotificationHandler {
	final FriendSmsListFragment fragment;

	public LocaleChangeListener(FriendSmsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, whatever it holds, causes the same full refresh.
		FriendSmsListFragment.refreshList(fragment);
	}
}
