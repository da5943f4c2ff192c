/*
 * Click handler that sets the activity's result code to 0, then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

class FinishActivityListener implements DialogInterface.OnClickListener {
	private final FragmentActivity activity;
	final ErrorDialogTask owner;

	FinishActivityListener(ErrorDialogTask owner, FragmentActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The result is set before finish() so that it goes out with the closing activity.
		this.activity.setResult(0);
		this.activity.finish();
	}
}
