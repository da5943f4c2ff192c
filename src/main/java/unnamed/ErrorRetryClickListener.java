/*
 * Runs on the dialog's retry click: it reopens the error dialog, then queues the app's
 * initialization.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.CustomErrorDialog;

/**
 * Retry button of the common error dialog: error dialogs are allowed again and the app's
 * initialization runs once more on the IO queue (a new failure shows the dialog again).
 */
final class ErrorRetryClickListener implements DialogInterface.OnClickListener {
    final ErrorRetryDialogRunnable owner;

    ErrorRetryClickListener(ErrorRetryDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cleared before the retry is queued, so a failure during initialization can show the
        // error dialog again.
        CustomErrorDialog.setErrorsSuppressed(false);
        // Initialization runs on the IO queue, off the thread that delivers the click.
        IOTaskQueue.getInstance().addTask(new Runnable() {
            public void run() {
                GlobalApplication.getGlobalApplicationContext().initializeService();
            }
        });
    }
}
