/*
 * Toast subclass whose show() hides a showing side indexer instead of displaying: it clears the
 * showing and dragging flags, turns itself invisible and reports an idle scroll.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import com.callenor.sos.widget.SideIndexer;
import com.callenor.sos.widget.SingleToast;

public class SideIndexerFadeTask extends SingleToast {

	public SideIndexerFadeTask(SideIndexer indexer) {
		this.indexer = indexer;
	}

	@Override
	public void show() {
		if(SideIndexer.isShowing(indexer)) {

			SideIndexer.setShowing(indexer, false);
			SideIndexer.setDragging(indexer, false);
			setVisibility(View.INVISIBLE);
			
			// The listener receives a null list view, so it must not rely on that argument.
			if(SideIndexer.getScrollListener(indexer) != null) {
				SideIndexer.getScrollListener(indexer).onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_IDLE);
			}

		}
	}

	final SideIndexer indexer;

}
