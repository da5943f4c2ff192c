/*
 * Click listener that leaves the Baidu map screen: it redirects to the main activity and then
 * finishes the current one.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;

public class BaiduExitClickListener implements View.OnClickListener {
	final BaiduMapActivity activity;

	public BaiduExitClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The redirect is issued before finish, and both calls use the activity returned by
		// getFragmentActivity.
		ActivityController.redirectMainActivity(BaiduMapActivity.getFragmentActivity(activity));
		BaiduMapActivity.getFragmentActivity(activity).finish();
	}
}
