/*
 * A FrameLayout that stacks a CustomEditText with an image button anchored at its right edge. A
 * text watcher and a click listener are created around the widget and read its state through the
 * static accessors: the field, the clear button, the linked view, the minimum length, the enabled
 * flag and the clear listener. setSubmitButton links a view whose enabled state depends on the
 * text length, and clear empties the field through setText, so the same watcher sees that change
 * too.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import unnamed.ClearClickListener;
import unnamed.ClearTextWatcher;
import unnamed.EditClearListener;

/**
 * A text field with a clear button at its right end that shows while there is text. A linked
 * view (the form's submit button) is enabled only while the text is longer than the minimum
 * length.
 */
public class EditTextWithClearButtonWidget extends FrameLayout {

    /**
     * Told after the clear button emptied the field.
     */
    public interface OnClearListener {
        void onClear(EditTextWithClearButtonWidget widget);
    }

    /**
     * Created in the constructor and never replaced, so references to it stay valid for the whole
     * life of the widget.
     */
    private final CustomEditText editText;
    private final ImageButton clearButton;
    /**
     * Null until setSubmitButton is called, so code that reads it must allow for no linked view.
     */
    private View linkedView;
    /**
     * The text must be longer than this, not equal to it; it stays 0 here, so a single character
     * is enough.
     */
    private int minLength = 0;
    private boolean clearButtonEnabled = true;
    private OnClearListener onClearListener;

    public EditTextWithClearButtonWidget(Context context) {
        this(context, null);
    }

    public EditTextWithClearButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gets the widget's own attributes, so XML text settings such as hint or input type apply
        // to the inner field.
        editText = new CustomEditText(context, attrs);
        // The attributes also carry the widget's android:id; clearing it keeps the inner field
        // from sharing that id, which would make findViewById and saved view state pick the wrong
        // view.
        editText.setId(View.NO_ID);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Removes the button's default frame, so only the icon shows over the field.
        clearButton.setBackgroundDrawable(null);
        // Starts hidden, because a new field is empty.
        clearButton.setVisibility(View.INVISIBLE);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        clearButton.setOnClickListener(new ClearClickListener(this));
        editText.addTextChangedListener(new ClearTextWatcher(this));
        // Set by default, so a clear always has a listener; there is no setter for it here.
        onClearListener = new EditClearListener(this);
    }

    public static CustomEditText getEditText(EditTextWithClearButtonWidget widget) {
        return widget.editText;
    }

    public static OnClearListener getOnClearListener(EditTextWithClearButtonWidget widget) {
        return widget.onClearListener;
    }

    public static View getLinkedView(EditTextWithClearButtonWidget widget) {
        return widget.linkedView;
    }

    public static int getMinLength(EditTextWithClearButtonWidget widget) {
        return widget.minLength;
    }

    public static boolean isClearButtonEnabled(EditTextWithClearButtonWidget widget) {
        return widget.clearButtonEnabled;
    }

    public static View getClearButton(EditTextWithClearButtonWidget widget) {
        return widget.clearButton;
    }

    public CustomEditText getEditText() {
        return editText;
    }

    /** The view that carries the field's background. */
    public View getView() {
        return this;
    }

    /** The button enabled only while the field holds more than the minimum length. */
    public void setSubmitButton(View button) {
        linkedView = button;
        // Sets the state right away from the current text. With minLength 0, empty text disables
        // the button and "a" enables it.
        button.setEnabled(editText.length() > minLength);
    }

    public void clear() {
        // setText fires the added text watchers, so clearing this way goes through the same path
        // as the user deleting text.
        editText.setText("");
    }
}
