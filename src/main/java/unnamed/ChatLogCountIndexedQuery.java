/*
 * Counts the undeleted chat logs in one chat whose id is strictly greater than fromId. The query
 * is built as raw SQL so that it can name chat_logs_index1 when the database reports it is
 * indexed.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogCountIndexedQuery extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;
    final long fromId;

    public ChatLogCountIndexedQuery(final ChatLogsRecord chatLogsRecord, final long chatId,
                                    final long fromId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
        this.fromId = fromId;
    }

    @Override
    public final Object call() {
        // The hint has spaces on both sides, and " WHERE" starts with a space. With the hint the
        // text reads "chat_logs INDEXED BY chat_logs_index1  WHERE"; without it, "chat_logs
        // WHERE". Both parse.
        String indexHint =
                BaseRecord.getSharedAdapter().getDatabase().isIndexed() ? " INDEXED BY chat_logs_index1 " : "";
        String query =
                "SELECT COUNT(id) FROM chat_logs" + indexHint + " WHERE chat_id =? AND id > ? AND deleted_at = 0";

        return BaseRecord.getSharedAdapter().getDatabase().rawQuery(query,
                new String[]{
                        String.valueOf(chatId), String.valueOf(fromId)
                });
    }
}
