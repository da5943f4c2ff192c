/*
 * Runnable that tells the grid's adapter its data changed so the grid redraws; the adapter must be
 * a BaseAdapter or the cast throws.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.callenor.sos.widget.ExpandableHeightGridView;

public final class GridRefreshRunnable implements Runnable {

    public GridRefreshRunnable(ExpandableHeightGridView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ((BaseAdapter)view.getAdapter()).notifyDataSetChanged();
    }

    final ExpandableHeightGridView view;

}
