/*
 * Click listener that hides the Google map activity's info panel with View.GONE, so the panel also
 * stops taking layout space.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GoogleHideViewClickListener implements View.OnClickListener {
	final GoogleMapActivity activity;

	public GoogleHideViewClickListener(GoogleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.infoPanel.setVisibility(View.GONE);
	}
}
