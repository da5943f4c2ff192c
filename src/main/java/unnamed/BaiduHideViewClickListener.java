/*
 * Click listener that hides the Baidu map activity's panel layout with View.GONE, so the panel
 * also stops taking layout space.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;

public class BaiduHideViewClickListener implements View.OnClickListener {
	final BaiduMapActivity activity;

	public BaiduHideViewClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.panelLayout.setVisibility(View.GONE);
	}
}
