/*
 * Builds a view intent for a link after rewriting it with URIManager.buildUriUrl, ready to be
 * started from any Context.
 */
package com.callenor.sos.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents for chat links.
 */
public final class ChatIntents {

    /**
     * Opens the page of a plus friend link, rebuilt on the plus service host.
     */
    public static Intent createIntent(Context context, Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URIManager.buildUriUrl(uri)));
        // NEW_TASK is required when the Context is not an activity, such as an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
