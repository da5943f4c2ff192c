/*
 * Handles a tap on one entry of a chat message's context menu. The tapped entry's type picks an
 * action on the chat log given at construction: copying its text, removing, forwarding, sharing,
 * or opening related screens. Most branches first record a tracking event with an action-specific
 * tag. Each then hands the work to a static helper, passing the activity and log captured in the
 * constructor.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.callenor.sos.activity.chat.ui.ChatLogAdapter;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.LinkChatLog;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.message.ChatMessageMenu;
import com.callenor.sos.message.MessageMenuItem;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.widget.ContextArrayAdapter;

/**
 * メッセージロングタップ処理クラス。
 */
public final class ChatMenuClickListener implements AdapterView.OnItemClickListener {
    /**
     * Menu adapter that the tapped position is looked up in; its items carry the action type and,
     * for some types, a data payload.
     */
    final ContextArrayAdapter adapter;
    final FragmentActivity activity;
    final ChatLog chatLog;
    /**
     * View given to the constructor and passed on to the remove dialog; it is not the row view
     * that onItemClick receives.
     */
    final View view;

    public ChatMenuClickListener(ContextArrayAdapter adapter, FragmentActivity activity,
            ChatLog chatLog, View view) {
        this.adapter = adapter;
        this.activity = activity;
        this.chatLog = chatLog;
        this.view = view;
    }

    /**
     * Records the action under event group "C002"; COPY, REMOVE, FORWARD, SHARE and
     * DIGITALITEM_SHOP use tags 11 to 15, and the other actions record nothing.
     */
    private static final void logEvent(int tag) {
        TrackingManager.getInstance().trackEvent(
            "C002", tag, null, null,
            SubsetType.OMISSION);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContextArrayAdapter.MenuItem item = (ContextArrayAdapter.MenuItem) adapter.getItem(position);
        // A position whose item is null does nothing.
        if (item != null) {
            switch ((MessageMenuItem) item.getType()) {
            case COPY:
                logEvent(11);
                String original;
                // Link logs copy their title, while stickers and every other log copy the message
                // text.
                if (ChatMessageMenu.isSticker(chatLog)) {
                    original = chatLog.getMessage();
                } else if (ChatMessageMenu.isLink(chatLog)) {
                    original = ((LinkChatLog) chatLog).getTitle();
                } else {
                    original = chatLog.getMessage();
                }
                APICompatibility.getInstance().copyToClipboard(activity, original);
                break;

            case REMOVE:
                logEvent(12);
                ChatMessageMenu.showRemoveDialog(activity, this.view, chatLog);
                break;

            case FORWARD:
                logEvent(13);
                ChatMessageMenu.forwardLog(activity, chatLog);
                break;

            case SHARE:
                logEvent(14);
                ChatMessageMenu.processLogInBackground(activity, chatLog);
                break;

            case NOTICE_TO_ALL:
                NotificationCenter.getInstance().postNotification(
                    ChatLogAdapter.NOTIFICATION_NOTICE_UPDATE, chatLog);
                break;

            case DIGITALITEM_SHOP:
                logEvent(15);
                // The item's data is cast to String here and to Long in the DB case, so items of
                // these types must carry data of that class or the cast throws.
                ChatMessageMenu.openEmoticonStore(activity, (String) item.getData());
                break;

            case TAP_TAP:
                ChatMessageMenu.sendNudge(activity);
                break;

            case DB:
                ChatMessageMenu.openChatLog(activity, (Long) item.getData());
                break;

            case FILE_DOWNLOAD_RETRY:
                ChatMessageMenu.openFileChatLog(activity, chatLog);
                break;

            case FIND_READER:
                ChatMessageMenu.showReaderList(activity, chatLog);
                break;

            default:
            }
        }
    }
}
