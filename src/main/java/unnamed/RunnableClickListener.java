/*
 * Dialog click handler that runs an optional runnable whichever button was pressed. A null
 * runnable makes the click do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.NotificationController;

public class RunnableClickListener implements DialogInterface.OnClickListener {
	final NotificationController controller;
	private final Runnable runnable;

	public RunnableClickListener(NotificationController controller, Runnable runnable) {
		this.controller = controller;
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int which) {
		if(runnable != null) {
			runnable.run();
			return;
		}
	}
}
