/*
 * Sends a gift link to IntentManager, which builds the gift screen intent from the incoming
 * intent's full data string. The constructor reads the data uri's host, so the intent is expected
 * to carry a data uri.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.util.IntentManager;

public final class GiftMessage extends IntentMessage {
        public GiftMessage(final Intent intent) {
                super(intent);

                if (!"gift".equals(getDataUri().getHost())) { //$NON-NLS-1$
                        getMessageType();
                }
        }

        @Override
        public final Intent createIntent(final Context context) {
                return IntentManager.newGiftIntent(context, getIntent().getDataString());
        }
}
