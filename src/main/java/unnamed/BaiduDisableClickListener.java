/*
 * Click listener that asks the Baidu map activity to stop following the location, by calling
 * focusOnLocation with false on each click.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;

public class BaiduDisableClickListener implements View.OnClickListener {
	final BaiduMapActivity activity;

	public BaiduDisableClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.focusOnLocation(false);
	}
}
