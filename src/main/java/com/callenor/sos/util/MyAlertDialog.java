/*
 * Dialog builder that forwards every call to an AlertDialogBuilderImpl created for the given
 * activity. Each setter returns whatever builder the delegate returns rather than this wrapper, so
 * later calls in a chain reach that returned object. create and show hand back the delegate's
 * Dialog.
 */
package com.callenor.sos.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.callenor.sos.manager.HwManager;

import unnamed.AlertDialogBuilderImpl;

/**
 * Alert dialog
 */
public final class MyAlertDialog implements AlertDialogBuilder 
{
    /**
     * Assigned only in the constructor; no method checks it for null.
     */
    private AlertDialogBuilder delegate;

    public MyAlertDialog(final FragmentActivity activity) {
        // Both HwManager results are discarded; these calls run only for whatever side effects
        // they have before the delegate is built.
        HwManager.getInstance();
        HwManager.isExcludedDevice();
        delegate = new AlertDialogBuilderImpl(activity);
    }

    @Override
    public final Dialog create() {
        return delegate.create();
    }

    @Override
    public final AlertDialogBuilder setTitle(final int textId) {
        return delegate.setTitle(textId);
    }

    @Override
    public final AlertDialogBuilder setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
        // Resource-id and CharSequence overloads of the positive, negative, title and message
        // setters all forward unchanged, so text resolution is left to the delegate.
        return delegate.setPositiveButton(textId, listener);
    }

    @Override
    public final AlertDialogBuilder setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        return delegate.setOnCancelListener(listener);
    }

    @Override
    public final AlertDialogBuilder setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        return delegate.setOnDismissListener(listener);
    }

    @Override
    public final AlertDialogBuilder setView(final View view) {
        return delegate.setView(view);
    }

    @Override
    public final AlertDialogBuilder setCallback(final DialogCallback callback) {
        return delegate.setCallback(callback);
    }

    @Override
    public final AlertDialogBuilder setPositiveButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        return delegate.setPositiveButton(text, listener);
    }

    @Override
    public final AlertDialogBuilder setTitle(final String title) {
        return delegate.setTitle(title);
    }

    @Override
    public final AlertDialogBuilder setCancelable(final boolean cancelable) {
        // Cancelable state and the cancel and dismiss listeners are held only by the delegate;
        // this wrapper keeps no state besides the delegate itself.
        return delegate.setCancelable(cancelable);
    }

    @Override
    public final Dialog show() {
        return delegate.show();
    }

    @Override
    public final AlertDialogBuilder setMessage(final int textId) {
        return delegate.setMessage(textId);
    }

    @Override
    public final AlertDialogBuilder setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
        return delegate.setNegativeButton(textId, listener);
    }

    @Override
    public final AlertDialogBuilder setNegativeButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        return delegate.setNegativeButton(text, listener);
    }

    @Override
    public final AlertDialogBuilder setMessage(final String message) {
        return delegate.setMessage(message);
    }
}
