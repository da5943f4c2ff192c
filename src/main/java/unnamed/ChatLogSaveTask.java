package unnamed;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogsDbManager;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.TraceableCallable;

public final class ChatLogSaveTask extends TraceableCallable {
	final ChatLogsManager manager;
	final ChatLog log;
	final long messageId;

    public ChatLogSaveTask(ChatLogsManager manager, ChatLog log, long messageId) {
        this.manager = manager;
        this.log = log;
        this.messageId = messageId;
	}

	@Override
	public final Object call() {
		ChatLogsDbManager.saveChatLog(this.log);
		return ChatLogsDbManager.loadChatLog(messageId);
	}
}
