/*
 * Notification handler that, on any message, tells the friend SMS list's adapter that its data
 * changed.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.util.NotificationHandler;

public class FriendSmsRefreshHandler implements NotificationHandler {

	final FriendSmsListFragment fragment;

	public FriendSmsRefreshHandler(FriendSmsListFragment frag) {
		fragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		// While the list or its adapter is still null, the message is dropped without a refresh.
		if (fragment.expandableList != null && fragment.expandableList.getAdapter() != null) {
			fragment.expandableList.getAdapter().notifyDataSetChanged();
		}
	}
}
