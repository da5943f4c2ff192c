/*
 * When any dialog it is attached to is cancelled, calls CustomErrorDialog.dismissDialog, ignoring
 * which dialog was passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.CustomErrorDialog;

public final class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        CustomErrorDialog.dismissDialog();
    }
}
