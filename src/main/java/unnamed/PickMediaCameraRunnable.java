/*
 * Runnable that starts an image capture for the media picker, writing the picture to a new temp
 * file and launching the intent with request code 2.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import com.callenor.sos.activity.media.PickMediaActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;

public class PickMediaCameraRunnable implements Runnable {
	final PickMediaActivity activity;

	public PickMediaCameraRunnable(PickMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The file is stored on the activity first and then read back through getOutputFile to
			// build the intent's Uri.
			PickMediaActivity.setOutputFile(activity, ApplicationHelper.getSharedInstance().createTempFileDefault());
			activity.startActivityForResult(IntentManager.createImageCaptureIntent(Uri.fromFile(PickMediaActivity.getOutputFile(activity))), 2);
		} catch (ActivityNotFoundException e) {
			Logger.e(e);
		}
	}
}
