package unnamed;

import android.content.DialogInterface;

/**
 * On click listener for dialogs that run a supplied task when a button
 * is pressed.
 * @see android.content.DialogInterface.OnClickListener
 */
public final class DialogRunnableClickListener implements DialogInterface.OnClickListener {

	/** Runnable task to be executed when a button is pressed. */
	final Runnable action;

	/**
	 * Create a new click listener for specified task.
	 * @param action Task to be executed when button is pressed.
	 */
	public DialogRunnableClickListener(final Runnable action) {
		this.action = action;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		// A null action makes clicks a no-op. The button index is ignored, so every button runs
		// the same task.
		if (null != action) {
			action.run();
		}
	}

}
