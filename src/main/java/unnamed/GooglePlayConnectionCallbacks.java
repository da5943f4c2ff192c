/*
 * Connection callbacks for the Google Play location client: a connect starts location updates, and
 * a disconnect queues message 1 on mLocationSync after five seconds.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GooglePlayConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {
	@Override
	public void onConnected(Bundle paramBundle) {
		// Each connect registers a new listener together with the activity's location request.
		GoogleMapActivity.getLocationClient().requestLocationUpdates(GoogleMapActivity.getLocationRequest(), new GoogleLocationUpdateListener(this));
	}

	@Override
	public void onDisconnected() {
		GoogleMapActivity.mLocationSync.sendEmptyMessageDelayed(1, 5000L);
	}
}
