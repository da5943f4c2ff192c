/*
 * Loads all chat rooms from the database into the manager's concurrent room map. It then re-sorts
 * them, notifies listeners, posts a friends-updated notification and runs the optional callback.
 * The loaded flag is set in the finally block, so the manager is marked loaded even when the load
 * fails.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.db.model.chatroom.ChatRoomQueries;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.NotificationCenter;

import java.util.List;

public final class ChatRoomLoadTask extends TraceableCallable {
	final ChatRoomListManager manager;
    final Runnable callback;

    public ChatRoomLoadTask(ChatRoomListManager manager, Runnable callback) {
        super();
        this.manager = manager;
        this.callback = callback;
	}

	@Override
	public final Object call() {
        return loadChatRooms();
	}

    private Boolean loadChatRooms() {
	    try {
            List loaded = ChatRoomQueries.loadChatRooms();

            for (ChatRoom room : (List<ChatRoom>) loaded) {
                ((ConcurrentHashMap<Long, ChatRoom>) ChatRoomListManager.getChatRooms(this.manager)).putIfAbsent(room.getId(), room);
            }
            this.manager.sortAndNotify();
            NotificationCenter.getInstance().notify(FriendManager.NOTIFICATION_FRIENDS_UPDATED);
            if (this.callback != null) {
                this.callback.run();
            }
            return true;
        } catch (final Exception e) {
	    	Logger.e(e);
	    	return false;
		} finally {
            ChatRoomListManager.setLoaded(this.manager);
		}
	}
}
