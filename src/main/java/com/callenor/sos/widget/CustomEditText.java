/*
 * A plain EditText subclass with the two standard constructors, used as the app's own field type.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the app's input widgets (EditTextWithClearButtonWidget, search boxes).
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
