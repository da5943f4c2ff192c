/*
 * Builds share text from the standard text extra. A non-blank subject is prefixed, and a message
 * without text is disabled.
 */
package com.callenor.sos.message;

import android.content.Intent;

import org.apache.commons.lang.StringUtils;

public final class SharedTextMessage extends IntentMessage implements Convertible {
    private String text;

    public SharedTextMessage(final Intent intent) {
        super(intent);
        if (this.getIntent().hasExtra("android.intent.extra.TEXT")) {
            this.text = this.getIntent().getStringExtra("android.intent.extra.TEXT");
            final String s = this.getIntent().getStringExtra("android.intent.extra.SUBJECT");
            // For example, subject "Hi" and text "there" give "Hi - there".
            if (!StringUtils.isBlank(s)) {
                this.text = String.format("%s - %s", s, this.text);
            }
        } else {
            // nothing to share without text
            this.disable();
        }
    }
}
