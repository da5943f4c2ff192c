/*
 * Gets a dialog from the controller and stores it back as the controller's dialog. It then gives
 * the dialog a layout resource and the cancelable setting. The dialog is shown when its context is
 * not a BaseFragmentActivity, or when that activity's isInactive() returns true. Otherwise a
 * warning is logged and nothing is shown.
 */
package unnamed;

import android.content.Context;

import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationController;

public class WaitingDialogTask implements Runnable {
	final NotificationController controller;
	private final boolean cancelable;

	public WaitingDialogTask(NotificationController controller, boolean cancelable) {
		this.controller = controller;
		this.cancelable = cancelable;
	}

	public void run() {
		NotificationController.setDialog(controller, NotificationController.getDialogOf(controller));
		NotificationController.getDialog(controller).setContentView(2130903056);
		NotificationController.getDialog(controller).setCancelable(cancelable);
		Context context = NotificationController.getDialog(controller).getContext();
		// Example: a BaseFragmentActivity context whose isInactive() is false takes the warning
		// branch, and no dialog appears.
		if(!(context instanceof BaseFragmentActivity))
			NotificationController.getDialog(controller).show();
		else if(((BaseFragmentActivity)context).isInactive())
			NotificationController.getDialog(controller).show();
		else
			Logger.w("skip waitingDialog.show()");
	}
}
