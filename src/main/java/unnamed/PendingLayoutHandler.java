/*
 * Handler that is its own Runnable: it reposts itself on its looper while the table reports
 * changed data, then notifies the table's selection.
 */
package unnamed;

import android.os.Handler;

import com.callenor.sos.util.SyncMarker;

import com.callenor.sos.widget.htc.view.table.AbstractAdapterView;

public class PendingLayoutHandler extends Handler implements Runnable {

	public PendingLayoutHandler(AbstractAdapterView table, SyncMarker marker) {
		this.table = table;
	}

	@Override
	public void run() {
		if(table.dataChanged) {
			post(this);
		} else {
			AbstractAdapterView.notifySelection(table);
		}
	}

	final AbstractAdapterView table;
	
}
