/*
 * Returns every undeleted chat log in one chat whose id is at least fromId, newest first, using
 * chat_logs_index1.
 */
package unnamed;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogFromIdQuery extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;
    final long fromId;

    public ChatLogFromIdQuery(final ChatLogsRecord chatLogsRecord, final long chatId, final long fromId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
        this.fromId = fromId;
    }

    @Override
    public final Object call() {
        // The id test is inclusive (>=), so the row with id equal to fromId is included. No limit
        // is passed, so every matching row comes back.
        return BaseRecord.getSharedAdapter().getDatabase().query("chat_logs", "chat_logs_index1", null, "chat_id = ? AND id >= ? AND deleted_at = 0", new String[]{
                String.valueOf(chatId), String.valueOf(fromId)
        }, "id DESC", (String) null);
    }
}
