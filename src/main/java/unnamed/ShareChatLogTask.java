/*
 * Callable that builds the share intent for a chat log through ChatMessageMenu, using the SHARE
 * menu item, and returns it as its result. It only builds the intent and does not start any
 * activity.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.message.ChatMessageMenu;
import com.callenor.sos.message.MessageMenuItem;

public final class ShareChatLogTask extends TraceableCallable {
    final FragmentActivity activity;
    final ChatLog chatLog;

    public ShareChatLogTask(FragmentActivity activity, ChatLog chatLog) {
        super();
        this.activity = activity;
        this.chatLog = chatLog;
    }

    @Override
    public final Object call() {
        return ChatMessageMenu.getShareIntent(MessageMenuItem.SHARE, this.activity, this.chatLog);
    }
}
