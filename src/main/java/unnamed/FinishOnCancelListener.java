/*
 * Closes the held activity whenever its dialog is cancelled, for example by the back key, instead
 * of leaving it open behind the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.activity.control.LinkifyControlActivity;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final LinkifyControlActivity activity;

    public FinishOnCancelListener(LinkifyControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
