/*
 * Click handler that sets result code 0 and then finishes the activity held by its owning
 * ErrorDialogRunnable.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishActivityListenerAlt implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable owner;

	FinishActivityListenerAlt(ErrorDialogRunnable owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.setResult(0);
		owner.activity.finish();
	}
}
