/*
 * Runnable that shows a confirmation dialog with a caller-given message resource; OK goes through
 * ConfirmClickListener to ActivityController.redirectAuthenticatorActivity, and Cancel goes to
 * EmptyDialogClickListener.
 */
package unnamed;

import com.callenor.sos.R;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.util.MyAlertDialog;

public final class ConfirmDialogRunnable implements Runnable {

    final FragmentActivity activity;
    final int messageId;
    final int code;

    public ConfirmDialogRunnable(FragmentActivity paramActivity, int paramInt) {
        this.activity = paramActivity;
        this.messageId = paramInt;
        // Fixed value, not a parameter; ConfirmClickListener passes it on unchanged.
        this.code = 3;
    }

    @Override
    public final void run() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this.activity);
        myAlertDialog.setMessage(this.messageId);
        // Not cancelable, so the user must pick one of the two buttons.
        myAlertDialog.setCancelable(false);
        myAlertDialog.setPositiveButton(R.string.dialog_ok, new ConfirmClickListener(this));
        myAlertDialog.setNegativeButton(R.string.dialog_cancel, new EmptyDialogClickListener(this));
        myAlertDialog.show();
    }
}
