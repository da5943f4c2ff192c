/*
 * On click, dismisses the controller's current dialog fragment if there is one, then runs the
 * optional follow-up action.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.NotificationController;

public class DismissDialogListener implements DialogInterface.OnClickListener {
	private final Runnable runnable;

	public DismissDialogListener(Runnable runnable) {
		this.runnable = runnable;
	}

	public void onClick(DialogInterface dialog, int which) {
		if(NotificationController.getDialogFragment() != null)
			NotificationController.getDialogFragment().dismiss();
		// Runs after the dismiss, and is skipped when null.
		if(runnable != null)
			runnable.run();
	}
}
