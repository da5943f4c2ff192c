/*
 * Holds a rectangle of four edges for one table view, all starting at 0, which setBounds replaces
 * together unless frozen.
 */
package unnamed;

import com.callenor.sos.widget.htc.view.table.AbstractTableView;

public class BoundsTracker {

	public BoundsTracker(AbstractTableView listing) {
		table = listing;
		frozen = false;
		left = 0;
		right = 0;
		top = 0;
		bottom = 0;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	/**
	 * frozen is private and only the constructor assigns it (false), so each call here stores all
	 * four edges.
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		if(!frozen) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	final AbstractTableView table;
	private boolean frozen;
	private int left;
	private int right;
	private int top;
	private int bottom;
	
}
