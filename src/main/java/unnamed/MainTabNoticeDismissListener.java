/*
 * Dialog callback set on the popup notice dialog; on confirm it marks the local user's popup
 * notice as showing.
 */
package unnamed;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.util.DialogCallback;

class MainTabNoticeDismissListener implements DialogCallback {

	final MainTabNoticeRunnable owner;

	MainTabNoticeDismissListener(MainTabNoticeRunnable parent) {
		owner = parent;
	}

	@Override
	public void onConfirm() {
		MainTabFragmentActivity.getLocalUser(owner.activity).setPopupNoticeShowing(true);
	}
}
