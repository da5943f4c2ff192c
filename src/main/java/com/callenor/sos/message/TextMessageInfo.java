/*
 * Wraps a received Intent as a message whose createIntent returns that same wrapped Intent, with
 * no new intent built.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;

public final class TextMessageInfo extends IntentMessage
{
    public TextMessageInfo(final Intent message)
    {
        super(message);
    }

    @Override
    public Intent createIntent(final Context context)
    {
        return this.getIntent();
    }
}
