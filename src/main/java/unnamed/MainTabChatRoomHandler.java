/*
 * On any message, sets the friends badge from FriendManager's current friend count. It then has
 * every room in the sorted chat room list refresh its members.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.util.NotificationHandler;

public class MainTabChatRoomHandler implements NotificationHandler {

	final MainTabFragmentActivity activity;

	public MainTabChatRoomHandler(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		MainTabFragmentActivity.updateFriendsBadge(activity, FriendManager.getInstance().getFriendCount());

		// チャットルームの再描画
		for (ChatRoom room : ChatRoomListManager.getInstance().getSortedRooms()) {
			room.refreshMembers();
		}
	}
}
