/*
 * Runs after a chat log has been removed. It updates the room's summary from the returned log,
 * flags the database for backup, deletes the removed log's cached file and posts a log-removed
 * notification carrying the removed log.
 */
package unnamed;

import com.callenor.sos.activity.chat.controllers.ChatRoomManager;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ResultCallback;
import com.callenor.sos.util.NotificationCenter;

public final class ChatLogRemovedCallback implements ResultCallback {
	final ChatLogsManager manager;
	final long roomId;
	final ChatLog log;

    public ChatLogRemovedCallback(ChatLogsManager manager, long roomId, ChatLog log) {
        this.manager = manager;
        this.roomId = roomId;
        this.log = log;
	}

	@Override
	public final void accept(final Object model) {
		// model is the log returned by the finished task, distinct from the removed log held in
		// this.log.
		final ChatLog chatlog = (ChatLog) model;

        ChatRoom room = ChatRoomListManager.getInstance().findRoom(roomId);
		// A room no longer in the list is skipped, but the remaining steps still run.
		if (room != null) {
            room.applyLog(chatlog, true).save();
		}

		LocalUser.getSharedInstance().setNeedBackupDataBase(true);

		this.log.deleteCachedFile();

		NotificationCenter.getInstance().postNotification(ChatRoomManager.NOTIFICATION_CHATROOM_LOG_REMOVED, this.log);
	}
}
