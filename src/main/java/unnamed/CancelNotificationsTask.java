/*
 * Cancels every notification through the controller's notification manager, then asks the
 * controller to enqueue its dialog display.
 */
package unnamed;

import com.callenor.sos.util.NotificationController;

public class CancelNotificationsTask implements Runnable {
	final NotificationController controller;

	public CancelNotificationsTask(NotificationController controller) {
		this.controller = controller;
	}

	public void run() {
		NotificationController.getNotificationManager(controller).cancelAll();
		controller.enqueueShowDialog();
	}
}
