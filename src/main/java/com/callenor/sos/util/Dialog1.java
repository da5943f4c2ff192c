package com.callenor.sos.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jaldeza.SimpleDialog;

/**
 * AlertDialogを生成するビルダー。
 */

public final class Dialog1 extends SimpleDialog {
    /**
     * Builder fields stay on this object; only the texts go into the Bundle and the listeners are
     * read back through the static getters below.
     */
    private String title;
    private String message;

    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;

    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private DialogInterface.OnCancelListener cancelListener;

    private DialogInterface.OnDismissListener dismissListener;

    private View customView;
    private DialogCallback callback;
    private boolean cancelable = true;

    /**
     * Protected, so instances come only from this package or subclasses.
     */
    protected Dialog1(Context context_,
            FragmentManager activityFragmentManager,
            Class class1) {
        super(context_, activityFragmentManager, class1);
    }

    /**
     * Builds the argument Bundle for AlertDialogFragment; texts only, since listeners and views
     * cannot be stored in a Bundle.
     */
    @Override
    protected final Bundle a() {
        // ボタンが一つも設定されていない場合はデフォルトのボタンを出す
        if (negativeText == null && positiveText == null) {
            // This writes negativeText on the builder itself, so later calls keep the default too.
            negativeText = b.getString(2131296397);
        }

        Bundle result = new Bundle();

        result.putString(AlertDialogFragment.titleKey, title);
        result.putString(AlertDialogFragment.messageKey, message);
        // A null text is stored as null, which leaves that button out.
        result.putString(AlertDialogFragment.negativeKey, negativeText);
        result.putString(AlertDialogFragment.positiveKey, positiveText);
        result.putBoolean(AlertDialogFragment.cancelableKey, cancelable);

        return result;
    }

    @Override
    protected final SimpleDialog b() {
        // Returns itself so chained setters keep working on the subclass type.
        return this;
    }

    /**
     * Set a message to be displayed in the dialog box.
     * 
     * @param messageId
     *            The resource id of the message to be displayed
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setMessage(int messageId) {
        // b is the context given to the SimpleDialog constructor; resource ids are resolved at
        // once, not when shown.
        message = b.getString(messageId);

        return this;
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is
     * pressed.
     * 
     * @param textId
     *            The resource id of the text to display in the negative button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setNegativeButton(int textId,
            DialogInterface.OnClickListener listener) {
        negativeText = b.getString(textId);
        negativeListener = listener;

        return this;
    }

    /**
     * Sets the callback that will be called if the dialog is canceled.
     * 
     * @see #setOnDismissListener(android.content.DialogInterface.OnDismissListener)
     * 
     * @param onCancelListener
     *            The {@link android.content.DialogInterface.OnCancelListener}
     *            to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setOnCancelListener(
            DialogInterface.OnCancelListener onCancelListener) {
        cancelListener = onCancelListener;

        return this;
    }

    /**
     * Sets the callback that will be called when the dialog is dismissed.
     * 
     * @param onDismissListener
     *            The {@link android.content.DialogInterface.OnDismissListener}
     *            to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setOnDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;

        return this;
    }

    /**
     * Set the view to display in that dialog.
     * 
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setCustomView(View view) {
        customView = view;

        return this;
    }

    /**
     * Set the callback of the dialog.
     * 
     * @param callback
     *            The callback
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setCallback(DialogCallback callback) {
        this.callback = callback;

        return this;
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is
     * pressed.
     * 
     * @param text
     *            The text to display in the negative button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setNegativeButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        // Throws NullPointerException when text is null.
        negativeText = text.toString();
        negativeListener = listener;

        return this;
    }

    /**
     * Set a message to be displayed in the dialog box.
     * 
     * @param message
     *            The string to display in the dialog.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setMessage(String message) {
        this.message = message;

        return this;
    }

    public final Dialog1 setTitle(int titleId) {
        this.title = b.getString(titleId);

        return this;
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is
     * pressed.
     * 
     * @param textId
     *            The resource id of the text to display in the positive button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setPositiveButton(int textId,
            DialogInterface.OnClickListener listener) {
        positiveText = b.getString(textId);
        positiveListener = listener;

        return this;
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is
     * pressed.
     * 
     * @param text
     *            The text to display in the positive button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final Dialog1 setPositiveButton(CharSequence text,
            DialogInterface.OnClickListener listener) {
        // Throws NullPointerException when text is null.
        positiveText = text.toString();
        positiveListener = listener;

        return this;
    }

    public final Dialog1 setTitle(String title) {
        this.title = title;

        return this;
    }

    public final Dialog1 setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The dialog fragment with this builder's arguments, not yet shown (show() puts one up). */
    public final DialogFragment create() {
        return (DialogFragment) Fragment.instantiate(b, AlertDialogFragment.class.getName(), a());
    }

    /**
     * Package-level getters let the fragment pull out the listeners that were not put into the
     * Bundle.
     */
    static DialogCallback getCallback(Dialog1 alertDialog){
        return alertDialog.callback;
    }

    static DialogInterface.OnDismissListener getDismissListener(
            Dialog1 alertDialog){
        return alertDialog.dismissListener;
    }

    static DialogInterface.OnClickListener getNegativeListener(
            Dialog1 alertDialog){
        return alertDialog.negativeListener;
    }

    static DialogInterface.OnCancelListener getCancelListener(
            Dialog1 alertDialog){
        return alertDialog.cancelListener;
    }

    static DialogInterface.OnClickListener getPositiveListener(
            Dialog1 alertDialog){
        return alertDialog.positiveListener;
    }

    static View getCustomView(Dialog1 alertDialog){
        return alertDialog.customView;
    }
}
