/*
 * Recycles table rows between layout passes, keeping the current rows in an active array indexed
 * from firstPosition and discarded rows in scrap lists, one per view type. setViewTypeCount must
 * run before any scrap method, since it creates the lists. Layout calls fillActiveViews, reclaims
 * rows with getActiveView, then moveToScrap sends leftovers to scrap and trims each list.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.widget.htc.view.table.AbstractTableView;

import java.util.ArrayList;

public class ViewRecycler {

	public ViewRecycler(AbstractTableView table) {
		this.table = table;
		activeViews = new View[0];
	}

	/**
	 * Drops the excess from the end of each list: with 3 active slots and 5 scrap views, the last
	 * two are removed and detached; fewer scrap than slots removes nothing.
	 */
	private void trimScrapViews() {
		final int activeViewCount = activeViews.length;
		final int typeCount = viewTypeCount;
		final ArrayList<View>[] scrapViews = typedScrapViews;

		for(int i = 0; i < typeCount; i++) {
			final ArrayList<View> scrap = scrapViews[i];
			final int scrapCount = scrap.size();
			final int excess = scrapCount - activeViewCount;
			final int last = scrapCount - 1;

			for(int j = 0; j < excess; j++) {
				AbstractTableView.removeDetached(table, scrap.remove(last - j), false);
			}
		}
	}

	public View getActiveView(int position) {
		// Hands out each active view once by nulling its slot; with firstPosition 10, position 12
		// takes slot 2, and a position outside the array returns null.
		final int index = position - firstPosition;
		final View[] activeViews = this.activeViews;
		View match;

		if(index >= 0 && index < activeViews.length) {
			match = activeViews[index];
			activeViews[index] = null;
		} else {
			match = null;
		}

		return match;
	}

	public void addScrapView(View scrap) {
		AbstractTableView.LayoutParams lp = (AbstractTableView.LayoutParams)scrap.getLayoutParams();
		
		// Views without table layout params are not recycled.
		if(lp == null) {
			return;
		}

		final int viewType = lp.viewType;

		// Negative view types are dropped rather than scrapped.
		if(isValidViewType(viewType)) {
			if(viewTypeCount == 1) {
				scrapViews.size();
				scrapViews.add(scrap);
			} else {
				typedScrapViews[viewType].add(scrap);
			}
			
			if(listener != null) {
				listener.onMovedToScrap(scrap);
			}
		}
	}

	public View getScrapView(int position) {
		// With one type the position is ignored and the most recently scrapped view is popped.
		if(viewTypeCount == 1) {
			final ArrayList<View> scrap = scrapViews;
			final int size = scrap.size();
			return size > 0 ? scrap.remove(size - 1) : null;
		} else {
			int whichScrap = table.adapter.getItemViewType(position);

			// An adapter type outside the created lists returns null rather than throwing.
			if (whichScrap < 0 || whichScrap >= typedScrapViews.length) {
				return null;
			}

			final ArrayList<View> scrap = typedScrapViews[whichScrap];
			final int size = scrap.size();
			return size > 0 ? scrap.remove(size - 1) : null;
		}
	}

	public void moveToScrap() {
		final View[] activeViews = this.activeViews;

		final boolean hasListener = listener != null;
		final boolean multipleScraps = viewTypeCount > 1;

		ArrayList<View> scrapViews = this.scrapViews;

		for (int i = 0, count = activeViews.length; i < count; i++) {
			View active = activeViews[i];
			if (active != null) {
				AbstractTableView.LayoutParams lp = (AbstractTableView.LayoutParams)active.getLayoutParams();
				int whichScrap = lp.viewType;

				activeViews[i] = null;

				// Views of type -1 leave their slot but are not scrapped.
				if(whichScrap != -1) {
					if(multipleScraps) {
						scrapViews = typedScrapViews[whichScrap];
					}

					scrapViews.add(active);

					if(hasListener) {
						listener.onMovedToScrap(active);
					}
				}
			}
		}

		trimScrapViews();
	}

	public void fillActiveViews(int count, int firstPosition) {
		// Grows the array to fit count; a larger array is kept.
		if(activeViews.length < count) {
			activeViews = new View[count];
		}

		this.firstPosition = firstPosition;

		final View[] activeViews = this.activeViews;

		for (int i = 0; i < count; i++) {
			AbstractTableView.LayoutParams lp = (AbstractTableView.LayoutParams)table.getChildAt(i).getLayoutParams();
			// Type -2 children, and those without layout params, leave their slot as it was.
			if(lp != null && lp.viewType != -2) {
				activeViews[i] = table.getChildAt(i);
			}
		}
	}

	/**
	 * Detaches and removes every scrap view, last first; the active array is not touched.
	 */
	public void clear() {
		final int typeCount = viewTypeCount;

		if(typeCount == 1) {
			final ArrayList<View> scrap = scrapViews;
			final int scrapCount = scrap.size();

			for(int j = 0; j < scrapCount; j++) {
				AbstractTableView.removeDetached(table, scrap.remove(scrapCount - 1 - j), false);
			}
		} else {
			for(int i = 0; i < typeCount; i++) {
				final ArrayList<View> scrap = typedScrapViews[i];
				final int scrapCount = scrap.size();

				for(int j = 0; j < scrapCount; j++) {
					AbstractTableView.removeDetached(table, scrap.remove(scrapCount - 1 - j), false);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void setViewTypeCount(int viewTypeCount) {
		// Counts below 1 are rejected before any list is replaced.
		if(viewTypeCount < 1) {
			throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
		}

		ArrayList<View>[] arr = new ArrayList[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			arr[i] = new ArrayList<View>();
		}
		
		this.viewTypeCount = viewTypeCount;
		// scrapViews is the first typed list, so single-type and multi-type paths share it;
		// previous scrap views are dropped without being detached.
		this.scrapViews = arr[0];
		this.typedScrapViews = arr;
	}

	public boolean isValidViewType(int viewType) {
		return viewType >= 0;
	}

	public static void setRecyclerListener(ViewRecycler recycler, AbstractTableView.RecyclerListener listener) {
		recycler.listener = listener;
	}

	final AbstractTableView table;
	private ArrayList<View> scrapViews;
	private View[] activeViews;
	private ArrayList<View>[] typedScrapViews;
	private int viewTypeCount;
	private int firstPosition;
	private AbstractTableView.RecyclerListener listener;
}
