/*
 * Adds nothing to IntentMessage; the intent is kept as the base class stores it.
 */
package com.callenor.sos.message;

import android.content.Intent;

/**
 * A link that carries only a client token.
 */
public final class KakaoLinkIntentHandler extends IntentMessage {
    public KakaoLinkIntentHandler(final Intent intent) {
        super(intent);
    }
}
