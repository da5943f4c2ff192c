/*
 * Asks AuthManager to load more settings through an AuthErrorJob built on
 * HttpReqData.forNoLooper(). That job absorbs server, unknown and undefined errors silently.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.AuthManager;

public class MainTabAuthRunnable implements Runnable {

	final MainTabFragmentActivity activity;

	public MainTabAuthRunnable(MainTabFragmentActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		AuthManager.getInstance().loadMoreSettings(new AuthErrorJob(this, HttpReqData.forNoLooper()));
	}
}
