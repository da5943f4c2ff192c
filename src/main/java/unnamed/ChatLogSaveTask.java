/*
 * Database task that writes one chat log through ChatLogsDbManager and then returns that manager's
 * latest log for the room id held in messageId; the insert always runs before the query.
 */
package unnamed;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogsDbManager;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogSaveTask extends TraceableCallable {
	final ChatLogsManager manager;
	final ChatLog log;
	final long messageId;

    public ChatLogSaveTask(ChatLogsManager manager, ChatLog log, long messageId) {
        this.manager = manager;
        this.log = log;
        this.messageId = messageId;
	}

	@Override
	public final Object call() {
		// Marks the removed log deleted, then reads the room's latest remaining log (messageId
		// carries the room id) for the room's summary.
		ChatLogsDbManager.insertLog(this.log);
		return ChatLogsDbManager.getLatestByRoom(messageId);
	}
}
