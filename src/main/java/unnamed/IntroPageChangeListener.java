/*
 * Pager listener that reacts only to page selection by passing the selected position to the
 * activity's indicator; scroll progress and scroll state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.callenor.sos.activity.intro.IntroActivity;

/**
 * Moves the intro's page dots along with the pager.
 */
public class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
	final IntroActivity activity;

	public IntroPageChangeListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is passed unchanged, so position 2 sets indicator page 2.
		IntroActivity.getIndicator(activity).setCurrentPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
