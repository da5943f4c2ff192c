/*
 * Runs the given dialog's show() and catches any exception from it, logging it at error level
 * rather than rethrowing.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;
import com.callenor.sos.util.NotificationController;

public class AlertDialogTaskCopy implements Runnable {
	final NotificationController controller;
	private final MyAlertDialog dialog;

	public AlertDialogTaskCopy(NotificationController controller, MyAlertDialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	public void run() {
		try {
			dialog.show();
		}
		catch (Exception e) {
			Logger.e(e);
		}
	}
}
