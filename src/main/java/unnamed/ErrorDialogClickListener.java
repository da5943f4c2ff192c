/*
 * Dialog button handler that lifts the suppression of error dialogs, then hands the owning
 * ErrorRetryDialogRunnable's activity to ActivityController.handleErrorConfirmed, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.util.CustomErrorDialog;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

	/** Controlling object. */
	final ErrorRetryDialogRunnable owner;

	/**
	 * Type-safe way to fetch the parent.
	 * @param owner Parent object.
	 */
	ErrorDialogClickListener(final ErrorRetryDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		CustomErrorDialog.setErrorsSuppressed(false);
		
		ActivityController.handleErrorConfirmed(owner.activity);
	}

}
