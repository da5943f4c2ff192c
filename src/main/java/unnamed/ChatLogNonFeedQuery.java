/*
 * Finds the earliest undeleted chat log with a positive id in a chat whose type is neither Feed
 * nor TimeLine. It orders by "id ASC" with a limit of "1", so feed and timeline entries at the
 * start of the chat are skipped.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogNonFeedQuery extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;

    public ChatLogNonFeedQuery(final ChatLogsRecord chatLogsRecord, final long chatId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
    }

    @Override
    public final Object call() {
        return BaseRecord.getSharedAdapter().getDatabase().query("chat_logs",
                "chat_logs_index1", null,
                "chat_id = ? AND id > 0 AND type != ? AND type != ? AND deleted_at = 0",
                new String[]{
                        String.valueOf(chatId), String.valueOf(ChatMessageType.Feed.getCode()),
                        String.valueOf(ChatMessageType.TimeLine.getCode())
                }, "id ASC", "1");
    }
}
