/*
 * Sets the message's content URI from the Uri in EXTRA_STREAM, or disables the message when that
 * extra is absent. Only one stream is read.
 */
package com.callenor.sos.message;

import android.content.Intent;
import android.net.Uri;

/**
 * Shared content given as a stream (EXTRA_STREAM); its URI becomes the content URI. Without one
 * the message is disabled.
 */
public final class StreamShareMessage extends IntentMessage {
    public StreamShareMessage(final Intent intent) {
        super(intent);
        final Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // With no stream there is nothing to send, so disable() is called rather than leaving the
        // URI unset.
        if (stream != null) {
            setContentUri(stream);
        } else {
            disable();
        }
    }
}
