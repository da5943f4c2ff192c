/*
 * Runnable that asks the input method manager to show the soft keyboard for the given view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {

    final Context context;
    final View view;

    public ShowKeyboardRunnable(Context paramContext, View paramView) {
        this.context = paramContext;
        this.view = paramView;
    }

    /**
     * "input_method" is the value of Context.INPUT_METHOD_SERVICE; SHOW_IMPLICIT marks the request
     * as not explicitly made by the user.
     */
    @Override
    public final void run() {
        ((InputMethodManager) this.context.getSystemService("input_method")).showSoftInput(this.view,
                InputMethodManager.SHOW_IMPLICIT);
    }
}
