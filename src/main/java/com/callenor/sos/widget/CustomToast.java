/*
 * A Toast subclass whose hasView lets the caller inflate and set the custom view only once, and
 * reuse it for later messages.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's single new-message toast: its custom view is inflated once and reused.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    /** Whether the toast's view was already set. */
    public boolean hasView() {
        // A toast made with its constructor has no view until setView is called, so false means it
        // still has to be inflated.
        return getView() != null;
    }
}
