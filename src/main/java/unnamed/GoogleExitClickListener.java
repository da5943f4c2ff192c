/*
 * Click listener that leaves the Google map screen: it redirects to the main activity and then
 * finishes the current one.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GoogleExitClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	public GoogleExitClickListener(GoogleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The redirect is issued before finish, and both calls use the activity returned by
		// getFragmentActivity.
		ActivityController.redirectMainActivity(GoogleMapActivity.getFragmentActivity(activity));
		GoogleMapActivity.getFragmentActivity(activity).finish();
	}
}
