/*
 * Collects the room, message type, text, flags, extra JSON and an optional existing SendingLog
 * through chained setters, then build turns them into a queued send. build resolves the attachment
 * URI, derives the MIME type, picks a PhotoSendRequest or PlainSendRequest, copies the flags onto
 * it, and either creates a new SendingLog or restores upload details from the given one. build
 * writes what it creates back into the attachment and message fields, so a second call reuses the
 * first call's record.
 */
package com.callenor.sos.message.send;

import android.net.Uri;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.message.MimeType;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.net.Priority;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message writer class
 */
public final class MessageBuilder {

    private final ChatRoom chatRoom;
    private final ChatMessageType messageType;

    // メッセージメタデータ
    private boolean reply;
    private boolean shouldOrder;
    private boolean sendImmediately;
    private boolean silent;
    private boolean notify;
    private HttpHandler handler;
    // メッセージデータ
    private Priority priority = Priority.Normal;
    private SendingLog message;
    private String text = "";
    private boolean fromDraft;
    private Uri uri;
    private JSONObject extraJson;
    private SendType sendType;
    private MediaFileInfo attachment;

    public MessageBuilder(ChatRoom room, ChatMessageType type) {
        sendImmediately = true;
        this.chatRoom = room;
        this.messageType = type;
    }

    public final SendRequest build() throws JSONException {
        if (attachment == null) {
            attachment = new MediaFileInfo();
        }

        String thumbnailPath = null;

        if (extraJson != null) {
            if (extraJson.has(Actions.content_uri)) {
                attachment.setUri(Uri.parse(extraJson.get(Actions.content_uri).toString()));
            }
            if (extraJson.has(Actions.thumbnailPath)) {
                thumbnailPath = extraJson.getString(Actions.thumbnailPath);
            }
        }

        // With a record set, the uri field is first written into the record, and the record's
        // content URI then replaces any extraJson content_uri; without a record, the uri field
        // alone overrides it.
        if (message != null) {
            if (uri != null) { // if attachment uri specified
                message.setContentUri(uri);
            }
            attachment.setUri(message.getContentUri());
        } else if (uri != null) {
            attachment.setUri(uri);
        }

        Uri contentUri = attachment.getUri();
        MimeType mimeType = ChatMessageType.toMimeType(messageType, contentUri);

        // Returning here leaves no log record created and nothing queued, so callers must handle a
        // null result.
        if (mimeType == null) {
            return null;
        }
        attachment.setMimeType(mimeType);

        // mimeType is already non-null here, so any resolved content URI yields a
        // PhotoSendRequest, whatever the message type.
        boolean hasPhoto = ((contentUri != null) && (mimeType != null));
        SendRequest request;
        if (hasPhoto) {
            request = new PhotoSendRequest(chatRoom, text);
        } else {
            request = new PlainSendRequest(chatRoom, text);
        }

        request.setSendType(sendType);
        request.setSilent(silent);
        request.retrying = shouldOrder;
        request.priority = priority;

        request.setDone(sendImmediately);
        request.setFailed(reply);

        request.setHandler(MessageSender.createRequestHandler(request, handler));
        request.setCancelled(notify);

        if (message == null) {
            // The new record is keyed by room id, message type and sendType, which stays null if
            // setSendType was never called.
            message = SendingLogManager.getInstance().create(chatRoom.getId(), messageType, sendType);
            if (attachment.getUri() != null) {
                message.setContentUri(attachment.getUri());
            }

            // isWhitespace is true for empty or blank strings and false for null, so only empty or
            // blank thumbnail paths are skipped here.
            if (!StringUtils.isWhitespace(thumbnailPath)) {
                message.setThumbnailPath(thumbnailPath);
            }

            if (extraJson != null) {
                message.mergeAttachment(extraJson);
            }
            message.setFromDraft(fromDraft);

            // Whitespace-only text such as three spaces is stored as an empty string.
            String availablePayload = request.getText();
            if (StringUtils.isWhitespace(availablePayload)) {
                availablePayload = "";
            }

            message.setMessage(availablePayload);
        } else {
            // For an existing record, the uploaded path, name and size saved in its attachment
            // JSON are copied onto the attachment; getString throws JSONException when path is
            // present but name is missing, and build passes it to the caller.
            JSONObject temp = message.getAttachment();

            if (temp.has(Actions.path)) {

                attachment.setUploadedFilePath(temp.getString(Actions.path));
                attachment.setName(temp.getString(Actions.name));

                // optInt defaults to 0, so width and height are copied only when both are stored
                // and positive, e.g. 640 and 480; a 0 or missing value keeps the attachment's
                // defaults.
                if ((temp.optInt(Actions.width, 0) > 0
                        && temp.optInt(Actions.height, 0) > 0)
                     ) {

                    attachment.setWidth(temp.getInt(Actions.width));
                    attachment.setHeight(temp.getInt(Actions.height));
                }

            }

        }
        // The record's temp id is reused as the attachment's cached file hash.
        attachment.setCachedFileHash(message.getTempId());
        message.setMediaFileInfo(attachment);
        request.setChatLog(message);
        // Queueing happens inside build, so the caller gets a request that is already submitted.
        SendExecutor.getInstance().addRequest(request);
        return request;
    }




    public final MessageBuilder setMessageRecord(SendingLog messageRecord) {
        this.message = messageRecord;
        return this;
    }


    public final MessageBuilder setSendType(SendType sendType) {
        this.sendType = sendType;
        return this;
    }

    public final MessageBuilder setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public final MessageBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public final MessageBuilder setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public final MessageBuilder setReply(boolean reply) {
        this.reply = reply;
        return this;
    }
}
