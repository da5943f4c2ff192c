/*
 * Callable that pages backwards through one chat's live messages in chat_logs, newest first, and
 * returns the raw query result from the shared adapter.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogsQuery extends TraceableCallable  {
	final ChatLogsRecord record;
	final int limit;
	final long beforeId;
	final long chatId;

	public ChatLogsQuery(ChatLogsRecord chatLogsRecord, int limit,
			long beforeId, long chatId) {
		this.record = chatLogsRecord;
		this.limit = limit;
		this.beforeId = beforeId;
		this.chatId = chatId;
	}

	@Override
	public final Object call() {
		// A limit of zero or less becomes null, so the query has no row limit.
		String limit = this.limit <= 0 ? null : String.valueOf(this.limit);
		// A beforeId of zero or less becomes Long.MAX_VALUE, so "id < ?" admits every row and
		// gives the newest page; beforeId 500 returns only rows with ids below 500.
		long beforeId = this.beforeId > 0 ? this.beforeId : Long.MAX_VALUE;
		return BaseRecord
				.getSharedAdapter().getDatabase()
				.query(
						"chat_logs",
						"chat_logs_index1",
						null,
						"chat_id = ? AND id < ? AND deleted_at = 0",
						new String[] { "" + chatId, "" + beforeId }, "id DESC",
						limit);
	}
}
