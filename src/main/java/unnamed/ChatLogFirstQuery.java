/*
 * Fetches the earliest undeleted chat log with a positive id in one chat, using chat_logs_index1.
 * It orders by "id ASC" with a limit of "1", so an empty chat gives an empty cursor.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogFirstQuery extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;

    public ChatLogFirstQuery(final ChatLogsRecord chatLogsRecord, final long chatId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
    }

    @Override
    public final Object call() {
        return BaseRecord.getSharedAdapter().getDatabase().query("chat_logs",
                "chat_logs_index1", null, "chat_id = ? AND id > 0 AND deleted_at = 0",
                new String[]{String.valueOf(chatId)}, "id ASC", "1");
    }
}
