/*
 * Handler that falls back to the platform LocationManager while the Google location client is
 * missing or disconnected. It reports the last known fix to GoogleMapActivity and queues message
 * 10 on GoogleMapActivity.mLocationSync a minute later.
 */
package unnamed;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.application.GlobalApplication;

public class GoogleLocationPollHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    try {
      // When the client exists and is connected, nothing happens and this method queues no further
      // message.
      if ((GoogleMapActivity.getLocationClient() == null) || (!GoogleMapActivity.getLocationClient().isConnected())) {
        LocationManager lm = (LocationManager)GlobalApplication.getGlobalApplicationContext().getSystemService("location");
        String locationProvider = lm.getBestProvider(new Criteria(), false);
        Location lastKnownLocation = lm.getLastKnownLocation(locationProvider);
        if (lastKnownLocation != null) {
          GoogleMapActivity.myLocationChanged(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
        }
        // The delay of 60000 ms is one minute, and the message is queued even when no last known
        // fix was found.
        GoogleMapActivity.mLocationSync.sendEmptyMessageDelayed(10, 60000L);
      }
    } catch (Exception e) {
    }
  }
}
