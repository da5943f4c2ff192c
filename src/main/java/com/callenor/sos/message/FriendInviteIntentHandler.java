/*
 * Holds a friend-invitation intent; IntentMessage does all the handling, and nothing is added
 * here.
 */
package com.callenor.sos.message;

import android.content.Intent;

/**
 * A friend-invitation link (host "friend"); forwarded as it is.
 */
public final class FriendInviteIntentHandler extends IntentMessage {
    public FriendInviteIntentHandler(final Intent intent) {
        super(intent);
    }
}
