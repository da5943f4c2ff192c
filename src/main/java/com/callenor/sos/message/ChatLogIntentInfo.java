/*
 * Wraps a received Intent as a message whose launch intent is rebuilt by ChatIntents from the
 * given context and the wrapped data URI.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.data.ChatIntents;

public final class ChatLogIntentInfo extends IntentMessage
{
    public ChatLogIntentInfo(final Intent message)
    {
        super(message);
    }

    @Override
    public Intent createIntent(final Context context)
    {
        return ChatIntents.createIntent(
            context, this.getDataUri());
    }
}
