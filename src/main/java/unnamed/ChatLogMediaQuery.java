/*
 * Lists the undeleted photo and video logs of one chat, newest first, through chat_logs_index4.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.model.ChatLogsRecord;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogMediaQuery extends TraceableCallable {
    final ChatLogsRecord chatLogsRecord;
    final long chatId;

    public ChatLogMediaQuery(final ChatLogsRecord chatLogsRecord, final long chatId) {
        this.chatLogsRecord = chatLogsRecord;
        this.chatId = chatId;
    }

    @Override
    public final Object call() {
        return BaseRecord.getSharedAdapter().getDatabase().query("chat_logs",
                "chat_logs_index4", null, "chat_id = ? AND type IN (?, ?) AND deleted_at = 0",
                new String[]{String.valueOf(chatId), String.valueOf(ChatMessageType.Photo.getCode()),
                        String.valueOf(ChatMessageType.Video.getCode())}, "id DESC", null);
    }
}
