/*
 * Runnable that pushes new item and group lists into the widget: adapter data, side-indexer
 * groups, a search rerun, a content refresh, then all groups expanded.
 */
package unnamed;

import com.callenor.sos.widget.ExpandableListWidget;

import java.util.ArrayList;

public class ListDataUpdater implements Runnable {

	private final ArrayList items;
	private final ArrayList groups;

	public ListDataUpdater(ExpandableListWidget widget, ArrayList items, ArrayList groups) {
		this.widget = widget;
		this.items = items;
		this.groups = groups;
	}

	@Override
	public void run() {
		// Returns before any step when there is no activity or all entries are shown, so no update
		// is half-applied.
		if(ExpandableListWidget.accessActivity(widget) == null
			|| ExpandableListWidget.isShowingAll(widget)) {
			return;
		}

		ExpandableListWidget.accessAdapter(widget).setData(items, groups);
		ExpandableListWidget.accessSideIndexer(widget).setGroupData(items);

		// Marks the existing search pending and reposts it to run on the new data.
		if(widget.searchEvent != null) {
			widget.searchEvent.searchPending = true;
			ExpandableListWidget.accessHandler(widget).post(widget.searchEvent);
		}

		ExpandableListWidget.accessActivity(widget).onContentChanged();
		widget.expandAllGroups();
	}

	final ExpandableListWidget widget;
}
