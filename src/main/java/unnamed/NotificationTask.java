/*
 * Deferred call to NotificationController.showDialog2 with the stored text, runnable and flag,
 * passing null as the third argument.
 */
package unnamed;

import com.callenor.sos.util.NotificationController;

public class NotificationTask implements Runnable {
	private final String text;
	private final Runnable runnable;
	private final boolean flag;

	public NotificationTask(String text, Runnable runnable, boolean flag) {
		this.text = text;
		this.runnable = runnable;
		this.flag = flag;
	}

	public void run() {
		NotificationController.showDialog2(text, runnable, null, flag);
	}
}
