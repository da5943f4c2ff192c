/*
 * Remembers the table's attach count as a token and later reports focus only if the table has
 * window focus and the count still matches.
 */
package unnamed;

import com.callenor.sos.widget.htc.view.table.AbstractTableView;

public class TableFocusTracker {
	
	TableFocusTracker(AbstractTableView table) {
		this.table = table;
	}

	/**
	 * Call before isStillFocused; until then the token is 0.
	 */
	public void saveFocusToken() {
		focusToken = AbstractTableView.getAttachCount(table);
	}

	public boolean isStillFocused() {
		if(table.hasWindowFocus() && AbstractTableView.getAttachCount(table) == focusToken) {
			return true;
		}
		
		return false;
	}

	final AbstractTableView table;
	private int focusToken;
	
}
