/*
 * Click listener that asks the Baidu map activity to follow the location, by calling
 * focusOnLocation with true on each click.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;

public class BaiduEnableClickListener implements View.OnClickListener {
	final BaiduMapActivity activity;

	public BaiduEnableClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.focusOnLocation(true);
	}
}
