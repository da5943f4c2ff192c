/*
 * Click listener that asks the Google map activity to follow the location, by calling
 * focusLocation with true on each click.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GoogleEnableClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	public GoogleEnableClickListener(GoogleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.focusLocation(true);
	}
}
