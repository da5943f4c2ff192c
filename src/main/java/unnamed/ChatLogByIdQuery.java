/*
 * Looks up one chat log in chat_logs by its chat id and message id through the chat_logs_index1
 * index. Rows with a nonzero deleted_at are excluded, so a soft-deleted message gives an empty
 * cursor. The ids are bound as string arguments, not written into the SQL.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogByIdQuery extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;
    final long messageId;

    public ChatLogByIdQuery(final ChatLogsRecord chatLogsRecord, final long chatId,
                            final long messageId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
        this.messageId = messageId;
    }

    @Override
    public final Object call() {
        // No order or limit clause is given, so every undeleted row that matches both ids is
        // returned.
        return BaseRecord.getSharedAdapter().getDatabase().query("chat_logs",
                "chat_logs_index1", null, "chat_id = ? AND id = ? AND deleted_at = 0",
                new String[]{String.valueOf(chatId), String.valueOf(messageId)}, null, null);
    }
}
