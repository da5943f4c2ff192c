package com.callenor.sos.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.jaldeza.BaseDialogFragment;
import com.jaldeza.BaseDialogInterface;

import java.lang.ref.WeakReference;

/**
 * Alert dialog as a support DialogFragment. Its texts come in the arguments (the keys below);
 * listeners, view and callback, which a Bundle cannot hold, are taken from the Dialog1 builder
 * that created it.
 */
public final class AlertDialogFragment extends BaseDialogFragment {
    public static final String titleKey = "title";
    public static final String messageKey = "message";
    public static final String negativeKey = "negative";
    public static final String positiveKey = "positive";
    public static final String cancelableKey = "cancelable";

    /** The builder whose fragment is being created (builders are shown right after they are built). */
    private static WeakReference<Dialog1> pendingBuilder = new WeakReference<Dialog1>(null);

    private Dialog1 builder;

    /** A builder whose show() puts up an AlertDialogFragment. */
    public static Dialog1 createDialog(Context context, FragmentManager fragmentManager) {
        final Dialog1 dialog = new Dialog1(context, fragmentManager, AlertDialogFragment.class);
        pendingBuilder = new WeakReference<Dialog1>(dialog);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = savedInstanceState == null ? pendingBuilder.get() : null;
        final Bundle args = getArguments();
        if (args != null) {
            setCancelable(args.getBoolean(cancelableKey, true));
        }
    }

    @Override
    protected BaseDialogInterface configure(BaseDialogInterface dialog) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        dialog.setTitle(args.getString(titleKey));
        dialog.setMessage(args.getString(messageKey));
        if (args.getString(positiveKey) != null) {
            dialog.setPositiveButton(args.getString(positiveKey), builder == null ? null : Dialog1.getPositiveListener(builder));
        }
        if (args.getString(negativeKey) != null) {
            dialog.setNegativeButton(args.getString(negativeKey), builder == null ? null : Dialog1.getNegativeListener(builder));
        }
        if (builder != null) {
            dialog.setOnCancelListener(Dialog1.getCancelListener(builder));
            dialog.setOnDismissListener(Dialog1.getDismissListener(builder));
            dialog.setCallback(Dialog1.getCallback(builder));
            if (Dialog1.getCustomView(builder) != null) {
                dialog.setCustomView(Dialog1.getCustomView(builder));
            }
        }
        return dialog;
    }
}
