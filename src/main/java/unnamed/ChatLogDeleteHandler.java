/*
 * Android Handler that saves its owning listener's chat log whenever any message reaches it; what
 * the message contains is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.callenor.sos.message.ChatMessageMenu;

final class ChatLogDeleteHandler extends Handler {
    final ChatLogClickListener clickListener;

    ChatLogDeleteHandler(ChatLogClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public final void handleMessage(Message message) {
        ChatMessageMenu.saveLog(this.clickListener.chatLog);
    }
}
