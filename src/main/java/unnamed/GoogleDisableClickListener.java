/*
 * Click listener that asks the Google map activity to stop following the location, by calling
 * focusLocation with false on each click.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GoogleDisableClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	public GoogleDisableClickListener(GoogleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.focusLocation(false);
	}
}
