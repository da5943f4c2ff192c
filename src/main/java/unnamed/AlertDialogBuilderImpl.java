/*
 * Wraps the platform AlertDialog.Builder behind the app's AlertDialogBuilder. Text, buttons and
 * view go straight to the builder, while cancelability, the cancel and dismiss listeners and the
 * callback wait in fields until create first runs. The dialog is then cached, so every setter must
 * come before create or show; later calls change the builder or fields but not the dialog already
 * made. The positive button's listener is wrapped so the callback's onConfirm follows it, and
 * onViewCreated is hooked to the show event.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.callenor.sos.util.AlertDialogBuilder;
import com.callenor.sos.util.DialogCallback;

/**
 * AlertDialogBuilder on the platform's AlertDialog.Builder. The callback hears of the positive
 * button (after its listener) and of the dialog being shown.
 */
public final class AlertDialogBuilderImpl implements AlertDialogBuilder {
    private final FragmentActivity activity;
    private final AlertDialog.Builder builder;
    /**
     * Read at click time by the wrapped positive listener, so a callback set after
     * setPositiveButton still gets onConfirm; the show hook instead captures it when create runs.
     */
    private DialogCallback callback;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Defaults to cancelable; one flag drives both back-key cancel and cancel on an outside touch.
     */
    private boolean cancelable = true;
    private AlertDialog created;

    public AlertDialogBuilderImpl(FragmentActivity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity);
    }

    /**
     * The given listener, possibly null, runs first and onConfirm second on the same click;
     * negative buttons get no such wrapping, so the callback never hears of them.
     */
    private DialogInterface.OnClickListener confirming(final DialogInterface.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        };
    }

    /** Builds the dialog once; later calls (and show) use the same dialog. */
    @Override
    public Dialog create() {
        if (created != null) {
            return created;
        }
        final AlertDialog dialog = builder.create();
        created = dialog;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        if (callback != null) {
            // Copied to a local so the show hook keeps the callback set at this moment; a later
            // setCallback(null) does not stop onViewCreated.
            final DialogCallback shownCallback = callback;
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface d) {
                    shownCallback.onViewCreated();
                }
            });
        }
        return dialog;
    }

    @Override
    public Dialog show() {
        final Dialog dialog = create();
        // Showing a dialog over a finishing activity can fail, so the dialog is then returned
        // unshown and callers must not assume it is visible.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public AlertDialogBuilder setTitle(int textId) {
        builder.setTitle(textId);
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(int textId) {
        builder.setMessage(textId);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, confirming(listener));
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, confirming(listener));
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @Override
    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    public AlertDialogBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    @Override
    public AlertDialogBuilder setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
