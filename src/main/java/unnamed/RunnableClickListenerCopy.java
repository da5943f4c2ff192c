/*
 * On any button click, runs the runnable given at construction, or does nothing when that runnable
 * is null.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.NotificationController;

public class RunnableClickListenerCopy implements DialogInterface.OnClickListener {
	final NotificationController controller;
	private final Runnable runnable;

	public RunnableClickListenerCopy(NotificationController controller, Runnable runnable) {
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
