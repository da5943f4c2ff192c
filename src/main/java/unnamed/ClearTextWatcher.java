package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.callenor.sos.widget.EditTextWithClearButtonWidget;

/**
 * Only onTextChanged acts. The before and after callbacks are intentionally empty.
 */
public class ClearTextWatcher implements TextWatcher {

    /** Displaying object. */
    final EditTextWithClearButtonWidget widget;

    /**
     * Create a text watcher for the given widget.
     * @param widget Display target.
     */
    public ClearTextWatcher(final EditTextWithClearButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {

        // Enable the linked view only when the text is longer than the minimum length.
        if (null != EditTextWithClearButtonWidget.getLinkedView(this.widget)) {
            // The comparison is strict: with a minimum length of 3, the linked view turns on at 4
            // characters. A null linked view is skipped.
            EditTextWithClearButtonWidget.getLinkedView(this.widget)
                    .setEnabled(s.length() > EditTextWithClearButtonWidget.getMinLength(this.widget));
        }

        // do nothing if the clear button is not enabled
        if (EditTextWithClearButtonWidget.isClearButtonEnabled(this.widget)) {

            // If the text is empty, make delete button invisible else make it visible
            EditTextWithClearButtonWidget.getClearButton(this.widget).setVisibility(
                    (s.length() <= 0 ?
                            View.INVISIBLE :
                            View.VISIBLE));
        }
    }

}
