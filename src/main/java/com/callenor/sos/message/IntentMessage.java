/*
 * Abstract base that wraps an incoming Intent for the chat layer. The data URI is captured once in
 * the constructor, so later changes to the intent's data are not seen. It also carries mutable
 * chat id, content URI, message text, message type and an enabled flag; subclasses set the type in
 * their constructors. createIntent delegates to IntentManager with the wrapped intent.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.IntentManager;

public abstract class IntentMessage {
    protected MessageType2 messageType;
    protected UrlQuerySanitizer sanitizer;
    private long chatId;
    private Uri contentUri;
    private boolean enabled;
    private Intent intent;
    private String message;

    private Uri dataUri;

    {
        this.enabled = true;
    }

    /**
     * A null intent fails immediately on getData.
     */
    public IntentMessage(final Intent intent) {
        this.intent = intent;
        this.dataUri = this.intent.getData();
    }

    public Intent createIntent(final Context context) {
        return IntentManager.createIntent(context, this.intent);
    }

    public final void setChatId(final long chatId) {
        this.chatId = chatId;
    }

    public final void setContentUri(final Uri contentUri) {
        this.contentUri = contentUri;
    }

    public final void setMessageType(final MessageType2 messageType) {
        this.messageType = messageType;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public final MessageType2 getMessageType() {
        return this.messageType;
    }

    /**
     * The image the intent names for the chat room, if any.
     */
    public final String getImageUrl() {
        return this.intent.getStringExtra(Actions.imageUrl);
    }

    /**
     * Whether the intent marks the room as one suggested to the user rather than joined.
     */
    public boolean isHint() {
        return this.intent.getBooleanExtra(Actions.isHint, false);
    }

    public final Uri getDataUri() {
        return this.dataUri;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Disabling is one-way; nothing here sets enabled back to true.
     */
    public final void disable() {
        this.enabled = false;
    }
}
