/*
 * Runnable for a pressed table that, while the press and motion position last, tries a long press
 * on the pressed child and clears the pressed state when that succeeds or the data has changed. It
 * uses the inherited focus check, so saveFocusToken should run before it is posted.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.widget.htc.view.table.AbstractTableView;

public class TablePressRunnable extends TableFocusTracker implements Runnable {

	private TablePressRunnable(AbstractTableView table) {
		super(table);
		this.table2 = table;
	}

	public TablePressRunnable(AbstractTableView table, TablePressRunnable runnable) {
		this(table);
	}

	@Override
	public void run() {
		if(table2.isPressed() && table2.motionPosition >= 0) {
			// Child index is relative to the first visible position; a position off screen yields
			// null, which is checked before unpressing.
			final View child = table2.getChildAt(table2.motionPosition - table2.firstPosition);
			boolean c;
			if(!table2.dataChanged) {
				if(!isStillFocused()) {
					c = false;
				} else {
					c = AbstractTableView.performLongPress(table2, child, table2.motionPosition, table2.motionId);
				}
				if(c) {
					table2.setPressed(false);
					if(child != null) {
						child.setPressed(false);
					}
				}
			} else {
				table2.setPressed(false);
				if(child != null) {
					child.setPressed(false);
				}
			}
		}
	}
	
	final AbstractTableView table2;

}
