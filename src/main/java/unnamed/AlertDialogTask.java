/*
 * Shows the given dialog when run. Any exception from show() is logged as an error instead of
 * escaping run().
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;
import com.callenor.sos.util.NotificationController;

public class AlertDialogTask implements Runnable {
	final NotificationController controller;
	private final MyAlertDialog dialog;

	public AlertDialogTask(NotificationController controller, MyAlertDialog dialog) {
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
