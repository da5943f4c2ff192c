package unnamed;

import android.widget.ExpandableListView;

import com.callenor.sos.widget.ExpandableListWidget;

public class OnGroupCollapseHandler implements ExpandableListView.OnGroupCollapseListener {

    /** Displaying object. */
    final ExpandableListWidget widget;

    /**
     * Create an event processor for the given widget.
     * @param widget Display target.
     */
    public OnGroupCollapseHandler(final ExpandableListWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onGroupCollapse(final int groupPosition) {
        // When the list is not foldable, each collapse is undone at once by expanding the same
        // group again, so groups stay open.
        if (!ExpandableListWidget.isFoldable(this.widget)) {
            ExpandableListWidget.accessListView(this.widget).expandGroup(groupPosition);
        }
    }

}
