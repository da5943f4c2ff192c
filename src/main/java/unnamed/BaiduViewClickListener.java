/*
 * Click listener that forwards each click, with the clicked view, to the Baidu map activity's
 * onRouteButtonClick.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;

public class BaiduViewClickListener implements View.OnClickListener {
	final BaiduMapActivity activity;

	public BaiduViewClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRouteButtonClick(v);
	}
}
