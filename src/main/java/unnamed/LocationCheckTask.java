/*
 * Decides whether app initialization goes ahead based on location access. Users who are not fully
 * authenticated skip the check. Otherwise initialization runs if GPS is on, or if the network
 * provider is on and a last known location exists. In any other case, a cancelable dialog offers
 * the location settings or, on its negative button, runs the supplied callback.
 */
package unnamed;

import com.callenor.sos.R;
import android.location.Criteria;
import android.location.LocationManager;

import com.callenor.sos.activity.BaseEntryActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.MyAlertDialog;

public class LocationCheckTask implements Runnable {
	final BaseEntryActivity activity;

	private final Runnable callback;

	public LocationCheckTask(BaseEntryActivity baseEntryActivity, Runnable runnable) {
		this.activity = baseEntryActivity;
		this.callback = runnable;
	}

	@Override
	public void run() {

		// Users who are not fully authenticated are initialized without any location check.
		if (!LocalUser.getSharedInstance().isFullyAuthenticated()) {
			BaseEntryActivity.initializeApp(this.activity);
		} else {
			LocationManager localLocationManager = (LocationManager) GlobalApplication.getGlobalApplicationContext().getSystemService("location");

			// The network provider counts only when the best provider, chosen without requiring it
			// to be enabled, already has a last known location.
			if (localLocationManager.isProviderEnabled("gps"))
				BaseEntryActivity.initializeApp(this.activity);
			else if ((localLocationManager.isProviderEnabled("network")) && (localLocationManager.getLastKnownLocation(localLocationManager.getBestProvider(new Criteria(), false)) != null))
				BaseEntryActivity.initializeApp(this.activity);
			else {
				// Neither listener attached to this dialog calls initializeApp directly.
				MyAlertDialog localMyAlertDialog = new MyAlertDialog(this.activity);
				localMyAlertDialog.setMessage(this.activity.getString(R.string.location_check_popup_message));
				localMyAlertDialog.setCancelable(true);
				localMyAlertDialog.setPositiveButton(R.string.location_check_popup_enable, new LocationSettingsListener(this));
				localMyAlertDialog.setNegativeButton(R.string.location_check_popup_disable, new RunnableClickListener2(this, this.callback));
				localMyAlertDialog.show();
			}
		}
	}
}
