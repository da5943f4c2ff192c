/*
 * Negative button of the type B popup notice: it marks the notice as shown, then clears its
 * showing flag on the local user.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.activity.main.MainTabFragmentActivity;

class NoticeCancelClickListener implements DialogInterface.OnClickListener {

	final MainTabNoticeRunnable owner;

	NoticeCancelClickListener(MainTabNoticeRunnable parent) {
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainTabFragmentActivity.getLocalUser(owner.activity).setPopupNoticeShown(true);
		MainTabFragmentActivity.getLocalUser(owner.activity).setPopupNoticeShowing(false);
	}
}
