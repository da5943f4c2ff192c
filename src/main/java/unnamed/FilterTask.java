package unnamed;

import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.widget.ExpandableItem;
import com.callenor.sos.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Callable that gathers items matching the query into a new list and passes it to the adapter
 * together with the supplied items and results lists.
 */
public class FilterTask extends TraceableCallable {

    /** Container. */
    final ExpandableListWidget widget;

    /** Search parameter. */
    private final String query;

    /** First list handed to the adapter with the matches. */
    private final ArrayList items;

    /** Second list handed to the adapter with the matches. */
    private final ArrayList results;

    /**
     * Create a new callable task for specified component.
     * @param widget Display target of search results.
     * @param query Search term.
     * @param items First list passed to the adapter.
     * @param results Second list passed to the adapter.
     */
    public FilterTask(final ExpandableListWidget widget, final String query,
            final ArrayList items, final ArrayList results) {
        this.widget = widget;
        this.query = query;
        this.items = items;
        this.results = results;
    }

    /**
     * Collect all hits into target bins.
     * @return <code>true</code> always to indicate the filtering operation succeeded.
     */
    public Boolean collectItems() {
        final ArrayList<ExpandableItem> allItems = new ArrayList<ExpandableItem>();
        final Set<String> usedIds = new HashSet<String>();

        // The filter source is used only when it is non-null and non-empty. Otherwise every
        // group's child list is walked.
        if (null != ExpandableListWidget.accessFilterSource(this.widget)
                && ExpandableListWidget.accessFilterSource(this.widget).size() > 0) {
            // The unchecked cast assumes ExpandableItem elements. Any other element type throws
            // ClassCastException.
            for (final ExpandableItem item
                    : (List<ExpandableItem>) ExpandableListWidget.accessFilterSource(this.widget)) {
                if (usedIds.contains(item.getId())) {
                    continue;
                }
                ExpandableListWidget.addIfMatchesFor(this.widget, item, allItems, this.query);
            }
        } else {
            // The children list must hold one list per group position, or get(group) fails.
            for (int group = 0; group < ExpandableListWidget.accessGroups(this.widget).size();
                    group++) {
                for (int child = 0;
                        child < ((List) ExpandableListWidget.accessChildren(this.widget).get(group)).size();
                        child++) {
                    final ExpandableItem item = (ExpandableItem) ((List) ExpandableListWidget
                            .accessChildren(this.widget).get(group)).get(child);
                    if (usedIds.contains(item.getId())) {
                        continue;
                    }
                    ExpandableListWidget.addIfMatchesFor(this.widget, item, allItems, this.query);
                }
            }
        }

        // With no adapter the matches are discarded, yet the method still returns true.
        if (null != this.widget.getAdapter()) {
            // Pass results
            this.widget.getAdapter().setFilteredItems(this.items, this.results, allItems);
        }
        return true;
    }

    @Override
    public Object call() {
        // Always yields Boolean.TRUE. Failures surface only as exceptions.
        return collectItems();
    }

}
