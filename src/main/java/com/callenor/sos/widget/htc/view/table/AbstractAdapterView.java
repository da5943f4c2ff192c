/*
 * Base of the table views that routes selection changes to the item-selected listener. Subclasses
 * call selectionChanged, which reports at once, or posts pendingSelection to report later while
 * dataChanged is set. notifySelection chooses onItemSelected or onNothingSelected from the current
 * position and adapter.
 */
package com.callenor.sos.widget.htc.view.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import unnamed.PendingLayoutHandler;

/**
 * Adapter view base of the table widgets: it tells the item-selected listener about a new
 * selection, once the data in flight has been laid out.
 */
public abstract class AbstractAdapterView extends AdapterView<ListAdapter> {

    /** Set while the adapter's data changed and is not laid out yet. */
    public boolean dataChanged;

    /**
     * One instance for the life of the view; selectionChanged posts it with itself as the
     * argument.
     */
    private final PendingLayoutHandler pendingSelection = new PendingLayoutHandler(this, null);

    public AbstractAdapterView(Context context) {
        super(context);
    }

    public AbstractAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void notifySelection(AbstractAdapterView view) {
        OnItemSelectedListener listener = view.getOnItemSelectedListener();
        if (listener == null) {
            return;
        }
        int position = view.getSelectedItemPosition();
        // Only 0 <= position < count is reported as a selection. INVALID_POSITION (-1), a null
        // adapter, or a position past a shrunk data set all lead to onNothingSelected.
        if (position >= 0 && view.getAdapter() != null && position < view.getAdapter().getCount()) {
            listener.onItemSelected(view, view.getSelectedView(), position, view.getAdapter().getItemId(position));
        } else {
            listener.onNothingSelected(view);
        }
    }

    /** Tells the listener now, or after the pending layout when the data is changing. */
    protected void selectionChanged() {
        // dataChanged is cleared only at the end of a subclass layout pass, so while it is set the
        // selected row's view may not be built yet.
        if (dataChanged) {
            pendingSelection.post(pendingSelection);
        } else {
            notifySelection(this);
        }
    }
}
