/*
 * Positive button of the location dialog: opens the system location source settings for a result,
 * with request code 1000, on the owning task's activity. A failure to start is logged and
 * swallowed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.callenor.sos.log.Logger;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final LocationCheckTask owner;

	LocationSettingsListener(LocationCheckTask locationCheckTask) {
		this.owner = locationCheckTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
			owner.activity.startActivityForResult(localIntent, 1000);
			return;
		} catch (Exception localException) {
			Logger.e(localException);
		}
	}
}
