/*
 * Models one outgoing chat message while it waits, is sent or fails, and records each changed
 * column through the inherited put calls so SendingLogDao can write those values to
 * chat_sending_logs. Scalar columns such as type, chat_id, message, status, offset, created_at and
 * client_message_id have setters that record a value only when it changes. The attachment JSON
 * holds the content URI, thumbnail path and name. A JsonStore serialized into column v holds
 * tempId, translation, token, cancel and retry data. A new log gets a process-wide increasing
 * tempId from the clock, and equality, hashing and ordering use only that tempId, which
 * SendingLogManager's per-room sorted sets rely on.
 */
package com.callenor.sos.message.upack1.upack2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.db.JsonStore;
import com.callenor.sos.db.model.SynchronizedContentValues;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.EmoticonManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.send.SendType;
import com.callenor.sos.net.AuthToken;
import com.callenor.sos.net.ConnectionManager;

import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendingLog extends SynchronizedContentValues implements Comparable{
	
    /**
     * Last tempId handed out; it is read and written only inside generateTempId under the class
     * lock, so ids stay strictly increasing across threads.
     */
    private static long lastTempId = 0;
    
    private ChatMessageType type;
    
    /**
     * 전송되는 Send 메시지에 대한 타겟 채팅방<br>
     */
    private long chatRoomId;
    
    /**
     * 전송되는 Send 메세지의 내용<br>
     */
    private String message;

    /**
     * Attachment fields keyed by Actions constants; each change is written back as the whole JSON
     * text in the attachment column.
     */
    private JSONObject attachment = new JSONObject();
    
    /**
     * 전송 상태
     */
    private SendingStatus status = SendingStatus.UNDEFINED;
    
    /**
     * Reset to 0 by SendingLogManager.send before each send attempt.
     */
    private int offset;
    
    /**
     * Sending message를 저장할 때 생성되는 시간 값<br>
     * 초 (sec)단위
     * 
     */
    private int createdAt;

    /**
     * - key-value pair의 저장소 (tempId, translate, token, cancel 등)
     */
    private JsonStore store = new JsonStore("v");

    /**
     * Local row id; it is not recorded through a put call, and SendingLogDao adds _id itself only
     * when it is positive.
     */
    private long id;

    /**
     * Filled lazily by hasEmoticon from the message text; later setMessage calls leave the cached
     * value as it is.
     */
    Boolean emoticonCache;

    /**
     * Cached token, rebuilt on demand by getAuthToken from the token and token_ts keys in the
     * store.
     */
    private AuthToken authToken;

    /**
     * Builds a new, unsaved log; the tempId also gives the creation time, e.g. a tempId of 5250 ms
     * yields createdAt 5 seconds, and a null sendType contributes code 0 to the client message id.
     */
    protected SendingLog(long chatId, ChatMessageType type, SendType sendType) {
        // 고유한 tempId 를 생성한다.
        final long tempId = generateTempId();
        setType(type);
        setChatRoomId(chatId);
        // A fresh store reads tempId as 0 and the clock-based id is positive, so the id is stored
        // here and column v is rewritten.
        if (getTempId() != tempId) {
            store.putLong("tempId", tempId);
            putString("v", store.toJsonString());
        }
        
        // sendType 코드와 tempId 로 clientMessageId 를 만든다.
        setClientMessageId(Checksum.combine(sendType == null ? 0 : sendType.getCode(), tempId));

        // 생성 시각(초)
        setCreatedAt((int) (tempId / 1000));
    }

    /**
     * Rebuilds a log from the current row of a chat_sending_logs cursor; a malformed attachment
     * column throws JSONException to the caller.
     */
    protected SendingLog(Cursor cursor) throws JSONException {
        String rawValues = cursor.getString(cursor.getColumnIndex("v"));
        // The store is loaded from column v first, because getTempId and the other store-backed
        // getters read from it.
        if (!StringUtils.equals(store.toJsonString(), rawValues)) {
            store.setRaw(rawValues);
            putString("v", store.toJsonString());
        }

        // The row id is assigned directly rather than through a put call, so it is not recorded as
        // a changed column.
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        setType(ChatMessageType.fromValue(cursor.getInt(cursor.getColumnIndex("type"))));
        setChatRoomId(cursor.getLong(cursor.getColumnIndex("chat_id")));
        setMessage(cursor.getString(cursor.getColumnIndex("message")));

        String attachmentStored = cursor.getString(cursor.getColumnIndex("attachment"));
        // A null attachment column leaves the empty JSONObject from the field initializer in
        // place.
        if (attachmentStored != null) {
            final JSONObject tempAttachment = new JSONObject(attachmentStored);
            final String before = tempAttachment.toString();
            attachment = tempAttachment;
            final String after = attachment == null ? null : attachment.toString();
            if (!StringUtils.equals(before, after)) {
                putString("attachment", after);
            }
        }

        setStatus(SendingStatus.fromValue(cursor.getInt(cursor.getColumnIndex("status"))));
        setOffset(cursor.getInt(cursor.getColumnIndex("offset")));
        setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));

        long clientMessageId = cursor.getLong(cursor.getColumnIndex("client_message_id"));
        // A row without a positive client message id gets a new one built with sendType code 0 and
        // a fresh tempId; that fresh tempId is not written into v.
        if (clientMessageId <= 0) {
            clientMessageId = Checksum.combine((short) 0, generateTempId());
        }
        setClientMessageId(clientMessageId);
        // The values recorded by the setters while copying the row are taken here, and the result
        // is dropped.
        takeValues();
    }

    /**
     * Type of send message.
     */
    private void setType(ChatMessageType type) {
        // A null type is ignored and the previous type is kept.
        if (this.type != type && type != null) {
            this.type = type;
            putInteger("type", type.getCode());
        }
    }

    private void setCreatedAt(int createAt) {
        if (this.createdAt != createAt) {
            this.createdAt = createAt;
            putInteger("created_at", createAt);
        }
    }

    private void setClientMessageId(long clientMessageId) {
        if (this.clientMessageId != clientMessageId) {
            this.clientMessageId = clientMessageId;
            putLong("client_message_id", clientMessageId);
        }
    }
    
    /**
     * Returns the current time in milliseconds, or one more than the last id when the clock has
     * not moved past it; e.g. last id 1000 with clock 1000 gives 1001, and clock 1000 again gives
     * 1002.
     */
    private static long generateTempId() {
        synchronized (SendingLog.class) {
            final long startTimeMillis = Calendar.getInstance().getTimeInMillis();
            if (startTimeMillis > lastTempId) {
                lastTempId = startTimeMillis;
            } else {
                lastTempId++;
            }
            return lastTempId;
        }
    }

    /**
     * MediaUpload
     * 
     * @param offset
     */
    protected void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            putInteger("offset", offset);
        }
    }

    /**
     * Enqueued SendingLog id row index set!
     * 
     * @param id
     *            the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * String forms are compared so that only a real change rewrites the attachment column. Putting
     * null under content_uri removes the key in org.json, after which getContentUri returns null.
     * A JSONException is logged and rethrown as UnknownError.
     */
    public void setContentUri(Uri uri) {
        try {
            String before = getContentUri() == null ? null : getContentUri().toString();
            String after = uri == null ? null : uri.toString();
            if (!StringUtils.equals(after, before)) {
                if (uri != null) attachment.put(Actions.content_uri, uri.toString());
                else attachment.put(Actions.content_uri, null);
                putString("attachment", attachment.toString());
            }
        } catch (JSONException e) {
            Logger.e(e);
            throw new UnknownError();
        }
    }

    public void setMediaFileInfo(MediaFileInfo mediaFileInfo) {
        this.mediaFileInfo = mediaFileInfo;
    }

    public void setStatus(SendingStatus status) {
        if (this.status != status && status != null) {
            this.status = status;
            putInteger("status", status.getValue());
        }
    }

    /**
     * Stored in v under the translate key as the enum's int code; only a differing status triggers
     * a write.
     */
    public void setTranslationStatus(TranslationStatus translationStatus) {
        if (getTranslationStatus() != translationStatus) {
            store.putInt(Actions.translate, translationStatus.value);
            putString("v", store.toJsonString());
        }
    }

    /**
     * A null or equal token is ignored; otherwise both the token text and its timestamp go into v,
     * so getAuthToken can rebuild the token after a reload.
     */
    public void setAuthToken(AuthToken token) {
        if (token != null && !token.equals(authToken)) {
            authToken = token;
            store.putString(Actions.token, authToken.getToken());
            store.putLong(Actions.token_ts, authToken.getTimestamp());
            putString("v", store.toJsonString());
        }
    }

    public void setMessage(String message) {
        if (!StringUtils.equals(this.message, message)) {
            this.message = message;
            putString("message", message);
        }
    }

    /**
     * Copies every key of savedAttach over the current attachment and replaces existing keys; a
     * value that cannot be read is logged and skipped, and the column is written only if the JSON
     * text changed.
     */
    public void mergeAttachment(JSONObject savedAttach) {
        String before = attachment == null ? null : attachment.toString();
        for (@SuppressWarnings("unchecked")
        Iterator<String> keyI = savedAttach.keys(); keyI.hasNext();) {
            String key = keyI.next();
            try {
                Object value = savedAttach.get(key);
                attachment.put(key, value);
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
        String after = attachment == null ? null : attachment.toString();
        if (!StringUtils.equals(before, after)) {
            putString("attachment", attachment.toString());
        }
    }

    /**
     * Whether the text was written from a saved draft; kept with the other extra values.
     */
    public void setFromDraft(boolean fromDraft) {
        // Written on every call, even when the flag is unchanged.
        store.putBoolean("fromDraft", fromDraft);
        putString("v", store.toJsonString());
    }

    /**
     * Any status other than UNDEFINED counts as translated.
     */
    public boolean isTranslated() {
        return getTranslationStatus() != TranslationStatus.UNDEFINED;
    }

    public void setOnlyOnce(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }

    /**
     * @param chatId
     *            the chatId to set
     */
    public void setChatRoomId(long chatId) {
        // Records chat_id only on change; SendingLogManager.moveToChatRoom uses this to carry the
        // new room into the save it forces.
        if (this.chatRoomId != chatId) {
            this.chatRoomId = chatId;
            putLong("chat_id", chatId);
        }
    }

    /**
     * Caching Thumbnail filepath<br>
     * 
     * @param thumbPath
     *            the thumbPath to set
     */
    public void setThumbnailPath(String thumbPath) {
        // A JSONException here is only logged, while getThumbnailPath throws UnknownError on the
        // same failure.
        try {
            if (!StringUtils.equals(thumbPath, getThumbnailPath())) {
                attachment.put(Actions.thumbnailPath, thumbPath);
                putString("attachment", attachment.toString());
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    /**
     * The cancel flag lives in v; SendingLogManager.findSendable skips canceled logs.
     */
    public void setCanceled(boolean canceled) {
        if (isCanceled() != canceled) {
            store.putBoolean(Actions.cancel, canceled);
            putString("v", store.toJsonString());
        }
    }

    /**
     * Falls back to the localized generic file label when the attachment has no name; returns null
     * if reading the name fails.
     */
    public String getName() {
        String name = null;
        try {
            if (attachment.has(Actions.name)) {
                name = attachment.getString(Actions.name);
            } else {
                Context context = GlobalApplication.getGlobalApplicationContext();
                name = context.getString(R.string.file);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return name;
    }

    /**
     * tempId 순서로 비교한다.
     */
    @Override
    public int compareTo(Object another) {
        // A non-SendingLog argument throws ClassCastException; logs with the same tempId compare
        // equal, so a TreeSet keeps only one of them.
        SendingLog anotherSendingLog = (SendingLog) another;
        long anotherTempId = anotherSendingLog.getTempId();
        long thisTempId = getTempId();

        if (thisTempId < anotherTempId) return -1;
        else if (thisTempId > anotherTempId) return 1;
        return 0;
    }

    public String getThumbnailPath() {
        String result = null;
        if (attachment.has(Actions.thumbnailPath)) {
            try {
                result = attachment.getString(Actions.thumbnailPath);
            } catch (JSONException e) {
                Logger.e(e);
                throw new UnknownError();
            }
        }
        return result;
    }

    /**
     * @return the roomId
     */
    public long getChatRoomId() {
        return chatRoomId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only tempId, matching compareTo, so two loads of the same row
        // are equal.
        if (o instanceof SendingLog) {
            SendingLog other = (SendingLog) o;
            return this.getTempId() == other.getTempId();
        }
        return false;
    }

    public ChatMessageType getType() {
        return type;
    }

    public SendingStatus getStatus() {
        return status;
    }

    public boolean hasEmoticon() {
        // Parsed once through EmoticonManager; a message with at least one recognized word caches
        // true.
        if (emoticonCache == null) {
            emoticonCache = EmoticonManager.getInstance().parseEmoticons(message).getWordCount() > 0;
        }
        return emoticonCache;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getTempId()).hashCode();
    }

    public AuthToken getAuthToken() {
        // Rebuilt only when both keys are present; the result stays cached until clearToken.
        if (authToken == null && store.contains(Actions.token) && store.contains(Actions.token_ts)) {
            authToken = new AuthToken(store.getString(Actions.token), store.getLong(Actions.token_ts, 0L));
        }
        return authToken;
    }

    public MediaFileInfo getMediaFileInfo() {
        return mediaFileInfo;
    }

    public boolean isOnlyOnce() {
        return onlyOnce;
    }

    public TranslationStatus getTranslationStatus() {
        return TranslationStatus.fromValue(store.getInt(Actions.translate));
    }


    /**
     * True only when a content URI is stored and ChatMessageType can derive a MIME type for this
     * type and URI; SendingLogManager uses it to pick attachment sends apart from plain ones.
     */
    public boolean isValidAttachment() {
        Uri contentUri = getContentUri();
        return contentUri != null && ChatMessageType.toMimeType(type, contentUri) != null;
    }

    public long getClientMessageId() {
        return clientMessageId;
    }

    /**
     * Blocks the calling thread until the manager's update future completes; failures surface as
     * ExecutionException.
     */
    public void awaitUpdate() throws InterruptedException, ExecutionException {
        SendingLogManager.getInstance().update(this).get();
    }

    /**
     * 첨부 정보
     * 
     * @return
     */
    public JSONObject getAttachment() {
        return attachment;
    }

    /**
     * Drops the cached token and both store keys; this call does not rewrite column v.
     */
    public void clearToken() {
        authToken = null;
        store.remove(Actions.token);
        store.remove(Actions.token_ts);
    }

    private long clientMessageId;

    /**
     * @return the tempId
     */
    public long getTempId() {
        // Reads 0 when no tempId is stored.
        return store.getLong("tempId", 0L);
    }

    private boolean onlyOnce;

    /**
     * @return the canceled
     */
    public boolean isCanceled() {
        return store.getBoolean(Actions.cancel, false);
    }

    private MediaFileInfo mediaFileInfo;

    /**
     * Parses the stored string with Uri.parse; a JSONException is logged and turned into
     * UnknownError.
     */
    public Uri getContentUri() {
        Uri result = null;
        if (attachment.has(Actions.content_uri)) {
            try {
                Uri parsedResult = Uri.parse(attachment.getString(Actions.content_uri));
                result = parsedResult;
            } catch (JSONException e) {
                Logger.e(e);
                throw new UnknownError();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "ChatSendingLog [id=" + id + ", type=" + type + ", chatRoomId=" + chatRoomId
                + ", message=" + message + ", attachment=" + attachment + ", status=" + status
                + ", offset=" + offset + ", createdAt=" + createdAt + ", tempId=" + getTempId()
                + "]";
    }

    /**
     * local DB row id
     * 
     * @return
     */
    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 재전송 가능 여부.
     */
    public boolean canRetry() {
        // A log is retryable when auto-resend is on, the type is not Video, the room id is
        // positive and the log is not canceled, and either it is Sending or the time since
        // retryTimeMillis (which defaults to tempId, the creation time) is within
        // ConnectionManager's write retry timeout. E.g. with a 60000 ms timeout, a log created
        // 30000 ms ago qualifies, while one created 90000 ms ago qualifies only while Sending.
        return LocalUser.getSharedInstance().isAutoResendable() 
                && type != ChatMessageType.Video
                && chatRoomId > 0
                && (((System.currentTimeMillis()-store.getLong("retryTimeMillis", getTempId())) > ConnectionManager.getWriteRetryTimeout()) == false 
                        || status == SendingStatus.Sending)
                && !isCanceled();
    }

    public boolean isFailed() {
        return status == SendingStatus.Failed;
    }
}
