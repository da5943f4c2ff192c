/*
 * Static helpers behind a chat message's menu. Removal goes through a confirm dialog whose OK
 * listener leads to saveLog. Sharing builds an intent on the IO queue and hands it to a chooser
 * callback. Forwarding uses getShareIntent with FORWARD, which pins the intent to this app's
 * package. getShareIntent picks the downloaded file as a stream, or else the text, and returns
 * null when there is neither.
 */
package com.callenor.sos.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.callenor.sos.R;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogsDbManager;
import com.callenor.sos.db.model.LinkChatLog;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.IntentManager;

import java.io.File;

import org.apache.commons.lang.StringUtils;

import unnamed.ChatLogClickListener;
import unnamed.IntentChooserCallback;
import unnamed.ShareChatLogTask;

/**
 * Actions of a chat message's long-tap menu (MessageMenuItem): remove, share, forward.
 */
public final class ChatMessageMenu {

    /**
     * Only static members are used, so there are no instances.
     */
    private ChatMessageMenu() {
    }

    /**
     * Stickers and emoticons: their text is the alternative text of the image.
     */
    public static boolean isSticker(ChatLog chatLog) {
        ChatMessageType type = chatLog.getMessageType();
        // A null message type matches none of these and gives false.
        return type == ChatMessageType.Sticker || type == ChatMessageType.AnimatedSticker
                || type == ChatMessageType.AnimatedEmoticon;
    }

    public static boolean isLink(ChatLog chatLog) {
        // A link is recognised by the log's class, not by its message type.
        return chatLog instanceof LinkChatLog;
    }

    /**
     * Asks before removing the log; on OK the row (when given) slides out and the log is removed
     * (ChatLogClickListener, then saveLog).
     */
    public static void showRemoveDialog(FragmentActivity activity, View view, ChatLog chatLog) {
        // No dialog is attached to an activity that is going away; a missing or finishing activity
        // makes this a no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null negative listener just dismisses the dialog, so Cancel leaves the log untouched.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.text_for_remove)
                .setPositiveButton(R.string.ok, new ChatLogClickListener(view, chatLog))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Removes the log the user deleted: from the open room's list (which also marks it deleted
     * in the database and refreshes the room's last message), or, for a room whose list is not
     * loaded, from the database directly.
     */
    public static void saveLog(final ChatLog chatLog) {
        // A null log is ignored rather than removed.
        if (chatLog == null) {
            return;
        }
        final ChatLogsManager manager = ChatLogsManager.getInstance();
        // If the room is loaded, the manager's own removal is used so its list and last message
        // stay in step; otherwise only storage is touched.
        if (manager.containsRoom(chatLog.getChatRoomId())) {
            manager.removeChatLog(chatLog);
        } else {
            // On the IO queue, the log is written through ChatLogsDbManager.insertLog first, and
            // its cached file is deleted only after that call returns.
            IOTaskQueue.executeIoTask(new BaseRunnable() {
                @Override
                public void run() {
                    ChatLogsDbManager.insertLog(chatLog);
                    chatLog.deleteCachedFile();
                }
            });
        }
    }

    /**
     * Shares the log with another app, building the intent off the main thread.
     */
    public static void processLogInBackground(FragmentActivity activity, ChatLog chatLog) {
        // ShareChatLogTask runs on the IO queue, and its result is passed to IntentChooserCallback
        // for this activity.
        IOTaskQueue.submitIoTask(new ShareChatLogTask(activity, chatLog), new IntentChooserCallback(activity));
    }

    /**
     * Sends the log's content to another chat of this app (the app's own share entry).
     */
    public static void forwardLog(FragmentActivity activity, ChatLog chatLog) {
        // FORWARD makes getShareIntent set this app's package, so only this app's own activities
        // can take the intent.
        Intent intent = getShareIntent(MessageMenuItem.FORWARD, activity, chatLog);
        // Nothing to send, such as media that has not been downloaded, silently does nothing.
        if (intent == null) {
            return;
        }
        // If no activity accepts the intent, startActivity throws, for example
        // ActivityNotFoundException; the error is logged instead of crashing the menu.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * The app's share intent for the log (IntentManager.createShareIntent: ACTION_SEND with the
     * text for other apps, plus the log's message, attachment and type for this app's own share
     * entry): its downloaded file (photo, video, audio, contact, file) as the stream, else its
     * text (a link's title and url). Null when the log has nothing to send (e.g. a file not
     * downloaded yet). FORWARD keeps the intent inside this app.
     */
    public static Intent getShareIntent(MessageMenuItem item, Context context, ChatLog chatLog) {
        if (chatLog == null) {
            return null;
        }
        // A missing type is treated as Text, so the log can still be shared as text.
        ChatMessageType type = chatLog.getMessageType();
        if (type == null) {
            type = ChatMessageType.Text;
        }
        File file = chatLog.getCachedFile();
        // The URI uses the file scheme and points at the cached copy on the device.
        Uri stream = file == null ? null : Uri.fromFile(file);
        // Contact is not listed here, so a contact with no cached file falls through and is shared
        // as text when it has some.
        if (stream == null && (type == ChatMessageType.Photo || type == ChatMessageType.Video
                || type == ChatMessageType.Audio || type == ChatMessageType.File)) {
            // the media is not on the device
            return null;
        }
        String text;
        if (isLink(chatLog)) {
            LinkChatLog link = (LinkChatLog) chatLog;
            String url = link.getAttachmentUrl();
            // For example, title "News" with url "u" gives "News\nu". A blank url gives the title
            // alone, possibly null. A null title with a url gives "\nu", which the trim below cuts
            // to "u".
            text = StringUtils.isBlank(url) ? link.getTitle() : StringUtils.defaultString(link.getTitle()) + "\n" + url;
        } else {
            text = chatLog.getMessage();
        }
        // The intent needs at least a stream or non-blank text.
        if (stream == null && StringUtils.isBlank(text)) {
            return null;
        }
        Intent intent = IntentManager.createShareIntent(type, text == null ? null : text.trim(),
                chatLog.getMessage(), chatLog.getAttachment(), stream, false);
        if (stream != null) {
            // The file's own MIME type replaces whatever type the intent was created with.
            intent.setType(mimeTypeOf(file, type));
        }
        if (item == MessageMenuItem.FORWARD && context != null) {
            // Limits the intent to this app's activities; with a null context the intent stays
            // open to any app.
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    private static String mimeTypeOf(File file, ChatMessageType type) {
        String name = file.getName();
        // lastIndexOf is used so that "a.b.jpg" yields "jpg". A name ending in '.' yields an empty
        // extension, which finds no MIME type and uses the fallback.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // The extension is lowercased first, so "IMG.JPG" is looked up as "jpg" and gives
            // "image/jpeg".
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (mime != null) {
                return mime;
            }
        }
        // When called from getShareIntent the type is never null, since null was already replaced
        // by Text, so the octet-stream branch is not reached from there.
        return type == null ? "application/octet-stream" : type.getMimeType();
    }
}
