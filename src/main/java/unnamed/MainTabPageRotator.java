/*
 * Builds the main tab pager's pages one at a time while the activity is alive. Each run
 * instantiates the page at the pending index and commits it. It then advances the index and
 * reposts the activity's refresh runnable 100 ms later, until the index reaches the adapter's
 * count.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;

public class MainTabPageRotator implements Runnable {

	final MainTabFragmentActivity activity;

	public MainTabPageRotator(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		if (MainTabFragmentActivity.isAlive()) {
			// タブのページを準備する
			MainTabFragmentActivity.getPagerAdapter(activity).instantiateItem(MainTabFragmentActivity.getViewPager(activity),
					MainTabFragmentActivity.getPendingTabIndex(activity));
			MainTabFragmentActivity.getPagerAdapter(activity).finishUpdate(MainTabFragmentActivity.getViewPager(activity));

			// 次のページを用意する
			MainTabFragmentActivity.setPendingTabIndex(activity, MainTabFragmentActivity.getPendingTabIndex(activity) + 1);
			// With four pages and a start index of 0, successive runs create pages 0 to 3. After
			// page 3 the index is 4, so nothing is reposted.
			if (MainTabFragmentActivity.getPendingTabIndex(activity) < MainTabFragmentActivity.getPagerAdapter(activity).getCount()) {
				MainTabFragmentActivity.getViewPager(activity).postDelayed(MainTabFragmentActivity.getRefreshRunnable(activity), 100);
			}
		}
	}
}
