/*
 * Negative button of the location dialog: runs the callback given to LocationCheckTask, or does
 * nothing when none was supplied.
 */
package unnamed;

import android.content.DialogInterface;

class RunnableClickListener2 implements DialogInterface.OnClickListener {
	final LocationCheckTask owner;
	private final Runnable callback;

	RunnableClickListener2(LocationCheckTask locationCheckTask, Runnable runnable) {
		this.owner = locationCheckTask;
		this.callback = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.callback != null) {
			this.callback.run();
		}
	}
}
