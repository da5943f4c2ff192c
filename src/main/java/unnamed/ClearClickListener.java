/*
 * Click handler for the clear button: empties the widget's edit text, then passes the widget to
 * its clear listener if one is set.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.widget.EditTextWithClearButtonWidget;

public class ClearClickListener implements View.OnClickListener {

    /** Displaying object. */
    final EditTextWithClearButtonWidget widget;

    /**
     * Create an input manager for the given widget.
     * @param widget Display target.
     */
    public ClearClickListener(final EditTextWithClearButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(final View view) {

        // Text is cleared before the listener runs, so the listener always sees an empty field.
        EditTextWithClearButtonWidget.getEditText(this.widget).setText("");
        if (null != EditTextWithClearButtonWidget.getOnClearListener(this.widget)) {
            EditTextWithClearButtonWidget.getOnClearListener(this.widget).onClear(this.widget);
        }
    }

}
