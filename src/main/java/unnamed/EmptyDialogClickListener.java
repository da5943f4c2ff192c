package unnamed;

import android.content.DialogInterface;

/**
 * Clicks do nothing here. The owner is stored but never read in this class.
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	/** Controlling object. */
	final ConfirmDialogRunnable owner;

	/**
	 * Type-safe way to fetch the parent.
	 * @param owner Parent object.
	 */
	EmptyDialogClickListener(final ConfirmDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// there is no actual click action
	}

}
