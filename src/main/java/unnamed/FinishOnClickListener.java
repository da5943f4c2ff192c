/*
 * Closes the held activity when any dialog button is pressed; the which argument is ignored, so
 * every button leads to finish.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.activity.control.LinkifyControlActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    final LinkifyControlActivity activity;

    public FinishOnClickListener(LinkifyControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
