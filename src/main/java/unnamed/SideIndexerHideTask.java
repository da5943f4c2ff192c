/*
 * Toast subclass whose show() only acts while the side indexer is showing, then resets its showing
 * and dragging flags and turns itself invisible.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import com.callenor.sos.widget.SideIndexer;
import com.callenor.sos.widget.SingleToast;

public class SideIndexerHideTask extends SingleToast {

	public SideIndexerHideTask(SideIndexer indexer) {
		this.indexer = indexer;
	}

	@Override
	public void show() {
		if(SideIndexer.isShowing(indexer)) {

			SideIndexer.setShowing(indexer, false);
			SideIndexer.setDragging(indexer, false);
			setVisibility(View.INVISIBLE);
			
			// Reporting SCROLL_STATE_IDLE, with a null view, lets the scroll listener react as if
			// scrolling had stopped.
			if(SideIndexer.getScrollListener(indexer) != null) {
				SideIndexer.getScrollListener(indexer).onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_IDLE);
			}

		}
	}

	final SideIndexer indexer;
	
}
