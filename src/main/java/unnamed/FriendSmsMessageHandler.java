/*
 * Notification handler that passes every message unchanged to the friend SMS list fragment's own
 * handleMessage, so all handling lives in the fragment.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.util.NotificationHandler;

public class FriendSmsMessageHandler implements NotificationHandler {

	final FriendSmsListFragment fragment;

	public FriendSmsMessageHandler(FriendSmsListFragment frag) {
		fragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.handleMessage(msg);
	}
}
