/*
 * Wraps an Intent as a PlusViral-typed message: the constructor sets the type and reads the plus
 * ID extra when present, and createIntent passes the image URL and the original intent to
 * IntentManager.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.util.IntentManager;

public final class PlusViralMessage extends IntentMessage implements LinkSupport
{
    /**
     * Stays 0 when the intent has no plus ID extra; otherwise it takes the extra's long value, or
     * the getLongExtra default of -1.
     */
    private long plusId;

    protected PlusViralMessage(final Intent message)
    {
        super(message);
        this.setMessageType(MessageType2.PlusViral);

        if (this.getIntent().hasExtra("ConnectionPlusViralMessage.EXTRA_PLUS_ID"))
        {
            this.plusId = this.getIntent().getLongExtra(
                "ConnectionPlusViralMessage.EXTRA_PLUS_ID", -1);
        }
        else
        {
            this.getMessageType();
        }
    }

    @Override
    public Intent createIntent(final Context context)
    {
        return IntentManager.createIntent(
            context, this.getImageUrl(), null, this.getIntent());
    }
}
