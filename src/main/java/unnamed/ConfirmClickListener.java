/*
 * Positive-button handler for the dialog built by ConfirmDialogRunnable: a click calls
 * ActivityController.redirectAuthenticatorActivity with that runnable's activity and code, which
 * its constructor fixes at 3.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.activity.ActivityController;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialogRunnable owner;

    ConfirmClickListener(ConfirmDialogRunnable paramAnonymousConfirmDialogRunnable) {
        this.owner = paramAnonymousConfirmDialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ActivityController.redirectAuthenticatorActivity(this.owner.activity, this.owner.code);
    }
}
