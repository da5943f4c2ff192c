/*
 * Clear listener that opens the soft keyboard on the widget's edit text after a clear, through
 * KeyboardHelper.showKeyboard with that text view's own context.
 */
package unnamed;

import com.callenor.sos.util.KeyboardHelper;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

public class ClearButtonListener implements EditTextWithClearButtonWidget.OnClearListener {

    /** Displaying object. */
    final EditTextWithClearButtonWidget widget;

    /**
     * Create an input manager for the given widget.
     * @param widget Display target.
     */
    public ClearButtonListener(final EditTextWithClearButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClear(final EditTextWithClearButtonWidget widget) {
        // Works on the widget stored at construction; the widget passed in by the callback is
        // ignored.
        KeyboardHelper.showKeyboard(EditTextWithClearButtonWidget.getEditText(this.widget).getContext(),
                EditTextWithClearButtonWidget.getEditText(this.widget));
    }

}
