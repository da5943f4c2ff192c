/*
 * Chat message model carrying ids, type, text and a JSON attachment, plus a lazily created
 * JsonStore of extra flags such as mine, encoded, encrypted, server message id, origin, subtype
 * and timestamp. The attachment is kept both as raw text and as a parsed JSONObject. setAttachment
 * parses it, and parseAttachment first decrypts it when the extra flags mark it as encoded or
 * encrypted. The attachment URL drives the file lookups through ResourceRepository, keyed by room
 * id. The field order in parcels is fixed by writeToParcel, and equality uses id plus room id.
 */
package com.callenor.sos.db.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.JsonStore;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.CryptoManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.AesCipher2;
import com.callenor.sos.util.DateTimeUtils;
import com.callenor.sos.util.ResourceRepository;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatLogCreator;

public class ChatLog implements Parcelable, Comparable {
    /**
     * Logs rebuilt from a parcel through this creator have to be read back in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new ChatLogCreator();
    private long id;
    private int type;
    private long chatRoomId;
    private long userId;
    /**
     * Public, and overwritten in place by parseAttachment when the log is encrypted, so after that
     * call it holds the decrypted text.
     */
    public String message;
    private int createdAt;
    private String attachment;
    /**
     * Parsed form of attachment. It is null when there is no attachment, when the attachment was
     * blank or the text "null", or when raw text was set but not yet parsed.
     */
    protected JSONObject attachmentJson;
    private ChatMessageType messageType;
    private long updatedAt;
    private boolean read = false;
    private ChatMessageType statusType = ChatMessageType.UNDEFINED;
    // extra value
    private JsonStore store;
    /**
     * Seed for the store, read only at the moment getStore first creates it.
     */
    private String rawExtra;
    /**
     * Kept apart from the server message id, which lives in the store and is read by getMessageId.
     */
    private long clientMessageId;

    /**
     * The store is created on first use with column "v". rawExtra is applied only then, so
     * setRawExtra after creation has no effect, while setStoreRaw replaces the contents at any
     * time.
     */
    private JsonStore getStore() {
        if (store == null) {
            store = new JsonStore("v");
            if (StringUtils.isNotEmpty(rawExtra)) {
                store.setRaw(rawExtra);
            }
        }
        return store;
    }

    /**
     * The assign helpers set a private field and return the value; assignType, unlike setType,
     * leaves messageType untouched.
     */
    public static int assignType(ChatLog log, int type) {
        log.type = type;
        return type;
    }

    public static long assignId(ChatLog log, long id) {
        log.id = id;
        return id;
    }

    public static ChatMessageType assignMessageType(ChatLog log, ChatMessageType messageType) {
        log.messageType = messageType;
        return messageType;
    }

    public static boolean assignRead(ChatLog log, boolean read) {
        log.read = read;
        return read;
    }

    public static int assignCreatedAt(ChatLog log, int createdAt) {
        log.createdAt = createdAt;
        return createdAt;
    }

    public static long assignChatRoomId(ChatLog log, long chatRoomId) {
        log.chatRoomId = chatRoomId;
        return chatRoomId;
    }

    public static ChatMessageType assignStatusType(ChatLog log, ChatMessageType statusType) {
        log.statusType = statusType;
        return statusType;
    }

    public static long assignUserId(ChatLog log, long userId) {
        log.userId = userId;
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: message type, id, type, room id, user id, message,
        // attachment, createdAt, read as 1 or 0, status type, updatedAt, then the extra JSON.
        dest.writeSerializable(this.getMessageType());
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeLong(chatRoomId);
        dest.writeLong(userId);
        dest.writeString(this.message);
        dest.writeString(this.attachment);
        dest.writeInt(this.createdAt);
        dest.writeInt(this.read ? 1 : 0);
        dest.writeSerializable(this.statusType);
        dest.writeLong(this.updatedAt);
        // Going through getStore creates the store if needed, so rawExtra reaches the parcel as
        // JSON text.
        dest.writeString(this.getStore().toJsonString());
    }

    public String getDisplayMessage() {
        // Only text and link logs whose attachment has a non-blank path take this branch; all
        // other logs return message unchanged, which may be null.
        if (this.hasTextPath()) {
            String base = this.message;

            if (base == null) {
                base = "";
            }

            // Longer texts are cut at the last blank line. A 1,200-character message whose last
            // "\n\n" starts at index 950 shows its first 950 characters; with no "\n\n", or one
            // only at index 0, the full text is kept.
            int MAX_LENGTH = 1000;
            if (base.length() > MAX_LENGTH) {
                int ptr;
                if ((ptr = base.lastIndexOf("\n\n")) > 0) {
                    return base.substring(0, ptr);
                }
            }
            return base;
        }
        return this.message;
    }

    public String getMessage() {
        return message;
    }

    public final void refreshUserId() {
        LocalUser localUser = LocalUser.getSharedInstance();
        // The flag is stored only when the local user is valid (getPch above 0); otherwise nothing
        // is stored and isMine uses its own fallback.
        if (localUser.getPch() > 0) {
            this.setMine(localUser.isAccountIdMatch(this.userId));
        }
    }

    public final boolean isRead() {
        return this.read;
    }

    public final int getType() {
        return this.type;
    }

    public String getAttachmentUrl() {
        // The url key wins over path; any failure is logged and yields null.
        try {
            if (this.attachmentJson != null) {
                if (this.attachmentJson.has(Actions.url)) {
                    return this.attachmentJson.getString(Actions.url);
                } else if (this.attachmentJson.has(Actions.path)) {
                    return this.attachmentJson.getString(Actions.path);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

    public final ChatMessageType getMessageType() {
        return this.messageType;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final JSONObject parseAttachment() {
        // Runs only while the parsed form is missing; after a successful parse, later calls return
        // the cached object.
        if (this.attachmentJson == null) {
            // The encoded flag is checked first, so it takes precedence over the encrypted flag;
            // the AesCipher2 instance is chosen by userId.
            if (this.isEncoded()) {
                try {
                    this.setAttachment(AesCipher2.getInstance(this.userId).decrypt(this.attachment));
                } catch (Exception e) {
                    Logger.w(e);
                }
            } else if (!this.isEncrypted()) {
                // Parses the raw text already held, which setAttachmentRaw stores without parsing.
                this.setAttachment(this.attachment);
            } else {
                CryptoManager cryptoManager = CryptoManager.getInstance();
                try {
                    // Decryption overwrites message before the attachment is handled; each step
                    // logs its failure and continues.
                    this.message = cryptoManager.decrypt(this.message);
                } catch (Exception e) {
                    Logger.w(this.message, e);
                }

                try {
                    this.setAttachment(cryptoManager.decrypt(this.attachment));
                } catch (Exception e) {
                    Logger.w(this.attachment, e);
                }
            }
        }
        return this.attachmentJson;
    }

    public final void setTimestamp() {
        // Stored as formatted text under Actions.c in the extra store, so the timestamp travels
        // with the store's JSON.
        this.getStore().putString(Actions.c, DateTimeUtils.formatDate(System.currentTimeMillis()));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[class:").append(this.getClass()).append("] ");
        sb.append("ChatLog [");
        sb.append("id=").append(id)
                .append(", type=").append(type)
                .append(", chatRoomId=").append(chatRoomId)
                .append(", userId=").append(userId)
                .append(", message=").append(message)
                .append(", attachment=").append(attachment)
                .append(", createdAt=").append(createdAt);
        // Reads the field rather than calling getStore, so printing a log never creates its store.
        if (this.store != null) {
            sb.append(", v=").append(this.store.toJsonString());
        }
        return sb.toString();
    }

    /**
     * attachmentを利用して追加の処理を行う場合サブクラスでこのメソッドをオーバーライドする
     */
    public void onAttachmentChanged() {
        // NOP
    }

    public final File getFile() {
        final String url = this.getAttachmentUrl();
        // An empty or whitespace-only URL gives no file; files are looked up per room, using the
        // room id as text.
        if (StringUtils.isWhitespace(url)) {
            return null;
        }
	    return ResourceRepository.getFile(url, String.valueOf(this.chatRoomId));
	}

    /**
     * 添付ファイルのキャッシュが存在すれば削除する。
     */
    public void deleteCachedFile() {
        File cachedFile = this.getFile();

        if (cachedFile != null && cachedFile.exists()) {
            cachedFile.delete();
            Logger.dt("removed chatLog forced %s", cachedFile.getAbsolutePath());
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Two logs are equal only when both id and room id match, so id 5 in room 1 differs from
        // id 5 in room 2.
        if (o instanceof ChatLog) {
            final ChatLog otherChat = (ChatLog) o;
            return (this.id == otherChat.id) && (this.chatRoomId == otherChat.chatRoomId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the id alone, which stays consistent with equals because equal logs share an id;
        // ids beyond the int range are truncated.
        return (int) this.id;
    }

    @Override
    public int compareTo(final Object another) {
        // Orders by id only: ids 5 and 7 give -1 and equal ids give 0, since the second test can
        // only pass on equality. A non-ChatLog argument throws ClassCastException.
        if (this.id < ((ChatLog) another).id) {
            return -1;
        } else if (this.id <= ((ChatLog) another).id) {
            return 0;
        } else {
            return 1;
        }
    }

    public final void setStoreRaw(String storeRaw) {
        this.getStore().setRaw(storeRaw);
    }

    public final void setRawExtra(String rawExtra) {
        this.rawExtra = rawExtra;
    }

    public final void setType(int type) {
        this.type = type;
        // Keeps messageType in step with the numeric type through ChatMessageType.fromValue.
        this.messageType = ChatMessageType.fromValue(type);
    }

    public final void setId(long id) {
        this.id = id;
    }

    /**
     * Stores raw text only, touching neither attachmentJson nor onAttachmentChanged;
     * parseAttachment parses it later, but only while attachmentJson is still null.
     */
    public final void setAttachmentRaw(String attachment2) {
        this.attachment = attachment2;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public final void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setAttachment(final String attachment) {
        this.attachment = attachment;

        // Blank text or the literal "null" clears the parsed form.
        if (StringUtils.isBlank(attachment) || "null".equals(attachment)) {
            this.attachmentJson = null;
        } else {
            try {
                // If parsing fails, the error is logged and the earlier parsed object is kept,
                // even though the raw field already holds the new text.
                this.attachmentJson = new JSONObject(attachment);
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
        // Called on every path, including the cleared and failed ones, after both fields have been
        // set.
        this.onAttachmentChanged();
    }

    public final void setMine(boolean isMine) {
        this.getStore().putBoolean(Actions.isMine, isMine);
    }

    public final void setSubtype(String subtype) {
        this.getStore().putString(Actions.subtype, subtype);
    }

    public final void setEncoded(boolean is) {
        this.getStore().putBoolean(Actions.enc, is);
    }

    public final void setOrigin(String origin) {
        this.getStore().putString(Actions.origin, origin);
    }

    public final long getId() {
        return id;
    }

    public final long getChatRoomId() {
        return chatRoomId;
    }

    public final boolean isEncrypted() {
        return this.getStore().contains(Actions.isEncrypt) && this.getStore().getBoolean(Actions.isEncrypt, false);
    }

    public final boolean isEncoded() {
        return this.getStore().getBoolean(Actions.enc, false);
    }

    public final int getCreatedAt() {
        return createdAt;
    }

    public final String getAttachment() {
        return attachment;
    }

    public final boolean isMine() {
        // A stored flag from setMine or refreshUserId wins; without one, the answer is computed
        // from userId on each call.
        if (this.getStore().contains(Actions.isMine)) {
            return this.getStore().getBoolean(Actions.isMine, false);
        }

        return LocalUser.getSharedInstance().isAccountIdMatch(userId);
    }

    public final long getUserId() {
        return userId;
    }
    
    public final String getFileContent() {
        String content = null;
        // Returns null when no cached file exists or when reading it fails.
        File file = this.getCachedFile();
        if (file != null) {
            try {
                content = FileUtils.readFileToString(file);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return content;
    }

    public final File getCachedFile() {
        // Needs a parsed attachment and a file that exists and is non-empty; unlike getFile, a
        // zero-length file counts as absent.
        if (this.attachmentJson != null) {
            File file = ResourceRepository.getFile(this.getAttachmentUrl(), String.valueOf(this.chatRoomId));
            if (file != null && file.exists() && file.length() > 0) {
                return file;
            }
        }
        return null;
    }

    public final String getStoreJson() {
        return this.getStore().toJsonString();
    }

    public final Uri getFileUri() {
        final File file = this.getFile();
        return (file == null) ? null : Uri.fromFile(file);
    }

    public final String getFileUriString() {
        // Read from the extra store, independently of getFileUri, which derives its URI from the
        // attachment URL.
        return this.getStore().getString(Actions.fUri);
    }
    
    public final String getSubtype() {
        return this.getStore().getString(Actions.subtype);
    }

    public final boolean hasTextPath() {
        // Requires a Text or Link type, a parsed attachment, and a path value that is not empty or
        // whitespace; any other case or a read error gives false.
        if ((this.messageType != ChatMessageType.Text) && (this.messageType != ChatMessageType.Link)) {
            return false;
        }

        if (this.attachmentJson == null) {
            return false;
        }

        String textPath = null;
        try {
            if (!this.attachmentJson.has(Actions.path)) {
                return false;
            }
            textPath = this.attachmentJson.getString(Actions.path);

            if (StringUtils.isWhitespace(textPath)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    public final boolean isSingleDefaultEmoticon() {
        return this.getStore().getBoolean(Actions.isSingleDefaultEmoticon, false);
    }

    public final boolean isFileComplete() {
        // Defaults to true, so a log without the flag counts as complete.
        return this.getStore().getBoolean(Actions.isComplteFile, true);
    }

    public final long getClientMessageId() {
        return clientMessageId;
    }

    public final void setClientMessageId(long clientMessageId) {
        this.clientMessageId = clientMessageId;
    }

    /**
     * The server's message id, kept among the extra values.
     */
    public final long getMessageId() {
        return this.getStore().getLong(Actions.msgId, 0L);
    }

    public final void setMsgId(long msgId) {
        this.getStore().putLong(Actions.msgId, msgId);
    }

    /**
     * The "path" of the attachment, null when it has none.
     */
    public final String getPath() {
        return this.attachmentJson == null ? null : this.attachmentJson.optString(Actions.path, null);
    }

    /**
     * Feed logs (room events such as members leaving) raise no notification.
     */
    public final boolean isSilent() {
        return this.messageType == ChatMessageType.Feed;
    }

    /**
     * A sticker or animated emoticon, or a text that is one default emoticon.
     */
    public final boolean isEmoticon() {
        return this.messageType == ChatMessageType.Sticker || this.messageType == ChatMessageType.AnimatedEmoticon
                || this.messageType == ChatMessageType.AnimatedSticker || this.isSingleDefaultEmoticon();
    }

    /**
     * Where the log came from (the request that produced it), for debug output.
     */
    public final String getDebugInfo() {
        return this.getStore().getString(Actions.origin);
    }
}
