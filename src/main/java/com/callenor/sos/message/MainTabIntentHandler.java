/*
 * Adds nothing to IntentMessage; the intent is handled entirely by the base class.
 */
package com.callenor.sos.message;

import android.content.Intent;

/**
 * A link that only asks to open the app (host "launch").
 */
public final class MainTabIntentHandler extends IntentMessage {
    public MainTabIntentHandler(final Intent intent) {
        super(intent);
    }
}
