/*
 * Runnable that finishes the media picker without setting a result itself.
 */
package unnamed;

import com.callenor.sos.activity.media.PickMediaActivity;

public class PickMediaFinishRunnable implements Runnable {
	final PickMediaActivity activity;

	public PickMediaFinishRunnable(PickMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
