/*
 * OK button of the popup notice for type A and unrecognised types: it marks the notice shown, then
 * clears its showing flag on the local user.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.activity.main.MainTabFragmentActivity;

class NoticeOkClickListener implements DialogInterface.OnClickListener {

	final MainTabNoticeRunnable owner;

	NoticeOkClickListener(MainTabNoticeRunnable parent) {
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainTabFragmentActivity.getLocalUser(owner.activity).setPopupNoticeShown(true);
		MainTabFragmentActivity.getLocalUser(owner.activity).setPopupNoticeShowing(false);
	}
}
