/*
 * On any message, sets the FRIENDS_SMS_LIST tab badge to FriendSmsListFragment.mBadgeCount. That
 * count is a static value shared by all fragment instances, so the badge shows whatever count was
 * stored last.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.activity.main.TabType;
import com.callenor.sos.util.NotificationHandler;

public class MainTabFriendsBadgeHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabFriendsBadgeHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		MainTabFragmentActivity.updateTabBadge(activity, TabType.FRIENDS_SMS_LIST, FriendSmsListFragment.mBadgeCount);
	}
}
