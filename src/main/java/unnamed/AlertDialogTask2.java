/*
 * Meant to be posted to run on the UI thread: it checks that the context can host a dialog, then
 * builds and shows one with the message resource and a single button.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;

/**
 * Shows a cancelable message dialog with an OK button over the given screen; show failures are
 * only logged.
 */
public final class AlertDialogTask2 implements Runnable {
    private final Context context;
    private final int messageId;

    public AlertDialogTask2(Context context, int messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        // An application or service context, or a finishing activity, cannot host the dialog, so
        // the request is logged and dropped.
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            Logger.w("cannot show dialog without a screen: " + context);
            return;
        }
        try {
            MyAlertDialog dialog = new MyAlertDialog((FragmentActivity) context);
            dialog.setCancelable(true);
            dialog.setMessage(context.getString(messageId));
            dialog.setPositiveButton(2131296384, null);
            dialog.show();
        } catch (Exception e) {
            Logger.w(e);
        }
    }
}
