/*
 * Notification handler that passes every message unchanged to the FriendSmsListFragment it was
 * built with, so the fragment alone decides how to react.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.util.NotificationHandler;

/**
 * Contact names changed: the contacts are loaded again.
 */
public class FriendNameUpdateListener implements NotificationHandler {
	final FriendSmsListFragment fragment;

	public FriendNameUpdateListener(FriendSmsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.handleMessage(msg);
	}
}
