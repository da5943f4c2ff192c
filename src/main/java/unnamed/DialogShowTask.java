/*
 * Shows the held dialog when run as a Runnable; any exception thrown by show is logged and
 * swallowed, so the calling thread keeps going.
 */
package unnamed;

import com.callenor.sos.activity.control.LinkifyControlActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;

public final class DialogShowTask implements Runnable {

    final LinkifyControlActivity activity;
    final MyAlertDialog dialog;

    public DialogShowTask(LinkifyControlActivity activity, MyAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
