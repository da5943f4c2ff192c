/*
 * Pages forward through a chat: it takes the first 300 log ids above fromId in ascending order,
 * then reports the largest of them (mx) and how many there were (cnt).
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogMaxIdCountQuery extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;
    final long fromId;
    final int limit;

    public ChatLogMaxIdCountQuery(final ChatLogsRecord chatLogsRecord, final long chatId,
                                  final long fromId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
        this.fromId = fromId;
        // The window size is fixed at 300 for every instance.
        this.limit = 300;
    }

    @Override
    public final Object call() {
        String indexHint =
                BaseRecord.getSharedAdapter().getDatabase().isIndexed() ? " INDEXED BY chat_logs_index1 " : "";
        // The subquery has no deleted_at condition, so deleted rows count toward cnt and mx.
        // Example: with fromId 100 and 500 later rows, cnt is 300 and mx is the 300th id after
        // 100. With no later rows, cnt is 0 and mx is NULL.
        String query = "SELECT MAX(id) AS mx, COUNT(id) AS cnt FROM (SELECT id FROM chat_logs "
                + indexHint
                + " WHERE chat_id = ? AND id > ? ORDER BY id LIMIT ?)";

        return BaseRecord.getSharedAdapter().getDatabase().rawQuery(
                query, new String[]{
                        String.valueOf(chatId), String.valueOf(fromId), String.valueOf(limit)
                });
    }
}
