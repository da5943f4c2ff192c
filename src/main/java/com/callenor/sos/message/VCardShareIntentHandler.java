/*
 * Adds nothing to IntentMessage; the vCard intent is handled entirely by the base class.
 */
package com.callenor.sos.message;

import android.content.Intent;

/**
 * A shared contact (text/x-vcard).
 */
public final class VCardShareIntentHandler extends IntentMessage {
    public VCardShareIntentHandler(final Intent intent) {
        super(intent);
    }
}
