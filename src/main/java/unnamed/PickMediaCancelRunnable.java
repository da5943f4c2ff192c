/*
 * Runnable that ends the media picker with RESULT_CANCELED, setting the result before finish so
 * the caller receives it.
 */
package unnamed;

import android.app.Activity;

import com.callenor.sos.activity.media.PickMediaActivity;

public class PickMediaCancelRunnable implements Runnable {
	final PickMediaActivity activity;

	public PickMediaCancelRunnable(PickMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
