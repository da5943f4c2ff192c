/*
 * Dismiss callback that hands off to NotificationController.dismissDialogTask().
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.NotificationController;

public class DismissListener implements DialogInterface.OnDismissListener {
	public DismissListener() {
	}

	public void onDismiss(DialogInterface dialog) {
		NotificationController.dismissDialogTask();
	}
}
