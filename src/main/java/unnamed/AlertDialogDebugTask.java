/*
 * Shows the given dialog when run. Any exception from show() is caught and logged at debug level,
 * so it does not reach whoever runs this task.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;
import com.callenor.sos.util.NotificationController;

public class AlertDialogDebugTask implements Runnable {
	final NotificationController controller;
	private final MyAlertDialog dialog;

	public AlertDialogDebugTask(NotificationController controller, MyAlertDialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

        public void run() {
	    try {
                dialog.show();
	    } 
	    catch (Exception e) {
		Logger.d(e);
	    }
        }
    }
