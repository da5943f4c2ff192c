/*
 * Updates the controller's shared progress dialog with a message from a string resource and the
 * given cancelable setting. It then shows the dialog unless it is already showing, and logs an
 * exception from show() instead of throwing it.
 */
package unnamed;

import android.app.ProgressDialog;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationController;

public class ProgressDialogTask implements Runnable {
	final NotificationController controller;
	private final int messageId;
	private final boolean cancelable;

	public ProgressDialogTask(NotificationController controller, int messageId, boolean cancelable) {
		this.controller = controller;
		this.messageId = messageId;
		this.cancelable = cancelable;
	}

	public void run() {
		ProgressDialog progressDialog = NotificationController.getProgressDialog(controller);
		// Set before the isShowing check, so a dialog that is already visible gets the new text
		// without being shown again.
		progressDialog.setMessage(NotificationController.getContext(controller).getString(messageId));
		progressDialog.setCancelable(cancelable);
		if(!progressDialog.isShowing()) {
			try {
				progressDialog.show();
			}
			catch (Exception e) {
				Logger.e(e);
			}
		}
	}
}
