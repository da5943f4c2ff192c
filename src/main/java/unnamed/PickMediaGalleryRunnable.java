/*
 * Runnable that launches the pick-image intent with request code 1; if no app can handle it, the
 * exception is logged as a warning and nothing starts.
 */
package unnamed;

import android.content.ActivityNotFoundException;

import com.callenor.sos.activity.media.PickMediaActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;

public class PickMediaGalleryRunnable implements Runnable {
	final PickMediaActivity activity;

	public PickMediaGalleryRunnable(PickMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.startActivityForResult(IntentManager.createPickImageIntent(), 1);
		} catch (ActivityNotFoundException e) {
			Logger.w(e);
		}
	}
}
