/*
 * Click listener that forwards each click, with the clicked view, to the Google map activity's
 * onTravelModeClick.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GoogleViewClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	public GoogleViewClickListener(GoogleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onTravelModeClick(v);
	}
}
