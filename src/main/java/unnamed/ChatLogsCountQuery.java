/*
 * Callable that counts one chat's live rows in chat_logs through the shared database adapter and
 * returns the raw query result.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogsCountQuery extends TraceableCallable {
	final ChatLogsRecord record;
	final long chatId;

	public ChatLogsCountQuery(ChatLogsRecord chatLogsRecord,
			long chatId) {
		record = chatLogsRecord;
		this.chatId = chatId;
	}

	@Override
	public final Object call() {
		// Only rows of this chat with a positive id and a deleted_at of 0 are counted, and the
		// chat id is bound as a string argument.
		return BaseRecord.getSharedAdapter().getDatabase()
				.query("chat_logs", "chat_logs_index1",
						new String[]{"COUNT(id)"}, //Column
						"chat_id=? AND id > 0 AND deleted_at = 0",
						new String[] {"" + chatId}, //Values
						null, null);
	}
}
