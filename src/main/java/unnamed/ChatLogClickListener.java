/*
 * Dialog click handler that saves a chat log. When a view is present, it plays the slide-fade-in
 * animation first and saves from the handler given to it; with no view, it saves at once.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.message.ChatMessageMenu;
import com.callenor.sos.util.SlideFadeAnimator;

public final class ChatLogClickListener implements DialogInterface.OnClickListener {
    final View view;
    final ChatLog chatLog;

    public ChatLogClickListener(View view, ChatLog chatLog) {
        super();
        this.view = view;
        this.chatLog = chatLog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(this.view != null) {
            // The listener passes itself so the handler can read chatLog when the animator sends
            // its message.
            SlideFadeAnimator.playSlideFadeIn(this.view, new ChatLogDeleteHandler(this));
        }
        else {
            ChatMessageMenu.saveLog(this.chatLog);
        }
    }
}
