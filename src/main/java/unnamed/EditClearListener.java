/*
 * Clear listener that shows the soft keyboard for the widget's edit text, using that view's
 * context, whenever a clear is reported.
 */
package unnamed;

import com.callenor.sos.util.KeyboardHelper;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

public class EditClearListener implements EditTextWithClearButtonWidget.OnClearListener {

    /** Displaying object. */
    final EditTextWithClearButtonWidget widget;

    /**
     * Create an input manager for the given widget.
     * @param widget Display target.
     */
    public EditClearListener(final EditTextWithClearButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClear(final EditTextWithClearButtonWidget widget) {
        // Uses the widget captured in the constructor, not the callback's argument.
        KeyboardHelper.showKeyboard(EditTextWithClearButtonWidget.getEditText(this.widget).getContext(),
                EditTextWithClearButtonWidget.getEditText(this.widget));

    }

}
