/*
 * Fused location listener that passes the latitude and longitude of each new fix to the static
 * GoogleMapActivity.myLocationChanged.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;

class GoogleLocationUpdateListener implements LocationListener {
	final GooglePlayConnectionCallbacks connectionCallbacks;

	GoogleLocationUpdateListener(GooglePlayConnectionCallbacks playConnectionCallbacks) {
		this.connectionCallbacks = playConnectionCallbacks;
	}

	@Override
	public void onLocationChanged(Location loc) {
		// loc is read without a null check, so the callback expects a real fix.
		GoogleMapActivity.myLocationChanged(loc.getLatitude(), loc.getLongitude());
	}
}
