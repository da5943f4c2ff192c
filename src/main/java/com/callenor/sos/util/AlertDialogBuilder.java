package com.callenor.sos.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds an alert dialog: title, message, up to two buttons, listeners and a callback; every
 * setter returns the builder so calls can be chained before create or show.
 */
public interface AlertDialogBuilder {
    Dialog create();

    Dialog show();

    AlertDialogBuilder setTitle(int textId);

    AlertDialogBuilder setTitle(String title);

    AlertDialogBuilder setMessage(int textId);

    AlertDialogBuilder setMessage(String message);

    AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener);

    AlertDialogBuilder setView(View view);

    AlertDialogBuilder setCallback(DialogCallback callback);

    AlertDialogBuilder setCancelable(boolean cancelable);
}
