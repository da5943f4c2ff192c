/*
 * Holds the state of one outgoing message: the target room, text, send type, log entry, HTTP
 * handler, and flags for cancelled, done, failed and retrying. The constructor reads the readers
 * watermark array, the silent flag and the last log id from the room once. getChatLog returns the
 * stored log entry, and PhotoSendRequest overrides it to prepare the file first.
 */
package com.callenor.sos.message.send;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.net.Priority;

/**
 * 送信メッセージ基底クラス
 */
public class SendRequest {
    private long[] readers;
    private String text;
    private boolean cancelled;
    private boolean done;
    private SendType sendType;
    private boolean failed;
    private boolean silent;
    private ChatRoom chatRoom;
    private SendingLog chatLog;
    private HttpRequestHandler handler;
    private long logId;
    /**
     * Both fields are package-visible and have no setter here. retrying stays false unless code in
     * this package assigns it.
     */
    Priority priority;
    boolean retrying;

    /**
     * コンストラクタ
     *
     * @param chatRoom チャットルームデータ
     * @param text     送信テキスト
     */
    public SendRequest(ChatRoom chatRoom, String text) {
        this.chatRoom = chatRoom;
        this.text = text;

        // With a null room, readers stays null, silent false and logId 0, and getRoomId and
        // isActive throw NullPointerException.
        if (chatRoom != null) {
            readers = chatRoom.getMembers().getWatermarkArray();
            // silent takes isPushAlert as is.
            silent = chatRoom.isPushAlert();
            logId = chatRoom.getLastLogId();
        }
    }

    // HTTPリクエストハンドラ設定
    public final void setHandler(HttpRequestHandler httpHandler) {
        handler = httpHandler;
    }


    /**
     * 送信メッセージエントリ設定
     *
     * @param entry テキストメッセージのエントリ
     */
    public final void setChatLog(SendingLog entry) {
        chatLog = entry;
    }

    /**
     * 送信ログ取得
     *
     * @return 送信ログ
     */
    public SendingLog getChatLog() throws Exception {
        // Returns null until setChatLog has been called.
        return chatLog;
    }

    /**
     * 送信メッセージテキスト設定
     *
     * @param text 送信テキスト
     */
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * 送信キャンセル
     *
     * @param flag true:キャンセル
     */
    public final void setCancelled(boolean flag) {
        cancelled = flag;
    }

    /**
     * 送信済か否か
     *
     * @return true:送信済、false:未送信
     */
    public final boolean isDone() {
        return done;
    }

    /**
     * 送信種別設定
     *
     * @param sendType 送信種別
     */
    public final void setSendType(SendType sendType) {
        this.sendType = sendType;
    }

    /**
     * リトライか否か
     *
     * @return true:リトライ、false:そうでない
     */
    public final boolean isRetrying() {
        return retrying;
    }

    public final void setFailed(boolean flag) {
        failed = flag;
    }

    public final boolean isActive() {
        // createChatRoom uses this to decide whether a create call is needed.
        return chatRoom.isLocal();
    }

    protected final void setSilent(boolean value) {
        silent = value;
    }

    public final void setDone(boolean flag) {
        done = flag;
    }

    public final MediaFileInfo getContent() {
        // Requires setChatLog to have been called; otherwise this throws NullPointerException.
        return chatLog.getMediaFileInfo();
    }

    public final SendType getSendType() {
        return sendType;
    }

    public final boolean isFailed() {
        return failed;
    }

    public final long getRoomId() {
        return chatRoom.getId();
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final HttpRequestHandler getHandler() {
        return handler;
    }

    public final long getLogId() {
        return logId;
    }

    public final SendingLog getChatLogEntry() {
        return chatLog;
    }

    public final String getText() {
        return text;
    }

    public final long[] getReaders() {
        return readers;
    }

    public final boolean isSilent() {
        return silent;
    }

    public final ChatMessageType getMessageType() {
        // Like getContent, this needs the log entry to be set.
        return chatLog.getType();
    }

    /**
     * チャットルームデータ
     */
    public final ChatRoom getChatRoom() {
        return chatRoom;
    }
}
