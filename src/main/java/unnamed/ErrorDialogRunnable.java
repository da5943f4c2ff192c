/*
 * Runnable that shows a cancelable error dialog whose message comes from a string resource id and
 * whose OK button is handled by FinishActivityListenerAlt.
 */
package unnamed;

import com.callenor.sos.R;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;

public final class ErrorDialogRunnable implements Runnable {

    final Activity activity;
    final int messageId;

    public ErrorDialogRunnable(Activity paramActivity, int paramInt) {
        this.activity = paramActivity;
        this.messageId = paramInt;
    }

    @Override
    public final void run() {
        // The stored Activity must be a FragmentActivity, or this cast throws ClassCastException;
        // it sits outside the try, so that exception is not caught here.
        MyAlertDialog myAlertDialog = new MyAlertDialog((FragmentActivity) this.activity);
        myAlertDialog.setCancelable(true);
        myAlertDialog.setMessage(this.activity.getString(this.messageId));
        myAlertDialog.setPositiveButton(R.string.dialog_ok, new FinishActivityListenerAlt(this));
        try {
            myAlertDialog.show();
        } catch (Exception e) {
            Logger.d(e);
        }
    }
}
