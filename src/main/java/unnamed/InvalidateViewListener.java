/*
 * Notification handler that asks the friend list adapter to redraw its rows, without loading any
 * data again.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.util.NotificationHandler;

/**
 * Redraws the friend rows (e.g. after the SOS recipients changed).
 */
public class InvalidateViewListener implements NotificationHandler {
	final FriendListFragment fragment;

	public InvalidateViewListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Either the widget or its adapter may be null; the message is then ignored rather than
		// failing.
		if (fragment.expandableListWidget != null && fragment.expandableListWidget.getAdapter() != null) {
			fragment.expandableListWidget.getAdapter().notifyDataSetChanged();
		}
	}
}
