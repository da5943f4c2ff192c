/*
 * Runnable that shows the common error message in a non-cancelable dialog, with OK handled by
 * ErrorRetryClickListener and Cancel by DismissErrorListener, then marks errors as suppressed in
 * CustomErrorDialog.
 */
package unnamed;

import com.callenor.sos.R;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.CustomErrorDialog;
import com.callenor.sos.util.MyAlertDialog;

public final class ErrorRetryDialogRunnable implements Runnable {

    final FragmentActivity activity;
    final int messageId;

    public ErrorRetryDialogRunnable(FragmentActivity paramFragmentActivity) {
        this.activity = paramFragmentActivity;
        this.messageId = R.string.err_msg_common;
    }

    @Override
    public final void run() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this.activity);
        myAlertDialog.setMessage(this.messageId);
        myAlertDialog.setCancelable(false);
        myAlertDialog.setPositiveButton(R.string.dialog_ok, new ErrorRetryClickListener(this));
        myAlertDialog.setNegativeButton(R.string.dialog_cancel, new DismissErrorListener(this));
        try {
            myAlertDialog.show();
            // Reached only if show did not throw, so a failed show leaves the suppression flag
            // untouched and only logs the exception.
            CustomErrorDialog.setErrorsSuppressed(true);
        } catch (Exception e) {
            Logger.d(e);
        }
    }
}
