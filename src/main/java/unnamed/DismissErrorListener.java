/*
 * On click, turns error suppression off in CustomErrorDialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.CustomErrorDialog;

final class DismissErrorListener implements DialogInterface.OnClickListener {
	final ErrorRetryDialogRunnable owner;

	DismissErrorListener(ErrorRetryDialogRunnable owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CustomErrorDialog.setErrorsSuppressed(false);
	}
}
