/*
 * Counts the undeleted chat logs in one chat that carry a given client message id, using the
 * chat_logs_index1 index. Rows with id 0 or below are left out.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogCountByClientIdTask extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;
    final long clientMessageId;

    public ChatLogCountByClientIdTask(final ChatLogsRecord chatLogsRecord, final long chatId,
                                      final long clientMessageId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
        this.clientMessageId = clientMessageId;
    }

    @Override
    public final Object call() {
        // The result has one COUNT(id) column. The "60" after the null order clause is the last
        // argument of the adapter call.
        return BaseRecord.getSharedAdapter().getDatabase().query(
                "chat_logs", "chat_logs_index1", new String[]{
                        "COUNT(id)"
                }, "chat_id=? AND id > 0 AND client_message_id = ? AND deleted_at = 0", new String[]{
                        String.valueOf(chatId), String.valueOf(clientMessageId)
                }, null, "60");
    }
}
