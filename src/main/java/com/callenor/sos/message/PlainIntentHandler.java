/*
 * Adds nothing to IntentMessage; the send, sendto or link-scheme intent is handled entirely by the
 * base class.
 */
package com.callenor.sos.message;

import android.content.Intent;

/**
 * An intent to send or share that names no content type of its own (SEND, SENDTO, or a link scheme); it is forwarded as it is.
 */
public final class PlainIntentHandler extends IntentMessage {
    public PlainIntentHandler(final Intent intent) {
        super(intent);
    }
}
