/*
 * Builds and shows a cancelable alert whose message comes from a string resource. Its positive
 * button finishes the activity through FinishActivityListener, and a failure in show() is logged
 * as a warning.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;

public class ErrorDialogTask implements Runnable {
	private final FragmentActivity activity;
	private final int messageId;

	public ErrorDialogTask(FragmentActivity activity, int messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	public void run() {
		MyAlertDialog myDlg = new MyAlertDialog(this.activity);
		myDlg.setCancelable(true);
		myDlg.setMessage(this.activity.getString(this.messageId));
		// The button label is a string resource, and this task is passed as the listener's owner.
		myDlg.setPositiveButton(2131296384, new FinishActivityListener(this, this.activity));
		try {
			myDlg.show();
		} 
		catch (Exception e) {
			Logger.w(e);
		}
	}
}
