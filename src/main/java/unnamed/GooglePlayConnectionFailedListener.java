/*
 * Listener that queues message 2 on GoogleMapActivity.mLocationSync after 300 ms each time the
 * Google Play location client fails to connect; the failure details are not read.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GooglePlayConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener {
	@Override
	public void onConnectionFailed(ConnectionResult error) {
		GoogleMapActivity.mLocationSync.sendEmptyMessageDelayed(2, 300L);
	}
}
