/*
 * Runnable that launches the intent from IntentManager.createContactPickIntent for a result with
 * request code 3, and logs an error if no app handles it.
 */
package unnamed;

import android.content.ActivityNotFoundException;

import com.callenor.sos.activity.media.PickMediaActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;

public class PickMediaFileRunnable implements Runnable {
	final PickMediaActivity activity;

	public PickMediaFileRunnable(PickMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.startActivityForResult(IntentManager.createContactPickIntent(), 3);
		} catch (ActivityNotFoundException e) {
			Logger.e(e);
		}
	}
}
