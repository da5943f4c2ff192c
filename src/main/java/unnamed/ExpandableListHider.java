/*
 * Runnable that hides the widget's search box and side indexer, but only if the side indexer is
 * not active when it runs.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.widget.ExpandableListWidget;

public class ExpandableListHider implements Runnable {

	public ExpandableListHider(ExpandableListWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		if(!ExpandableListWidget.accessSideIndexer(widget).isActive()) {
			ExpandableListWidget.setSearchBoxRevealed(widget, false);
			// VISIBLE (0) is the only visibility constant below INVISIBLE (4), so only a visible
			// indexer is hidden and a GONE one is left alone.
			if(ExpandableListWidget.accessSideIndexer(widget).getVisibility() < View.INVISIBLE) {
				ExpandableListWidget.accessSideIndexer(widget).setVisibility(View.INVISIBLE);
			}
		}
	}

	final ExpandableListWidget widget;
	
}
