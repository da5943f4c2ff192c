/*
 * Dialog button listener that terminates the whole application on click, whichever dialog or
 * button fired it.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.application.ApplicationHelper;

class AlertOkListener
implements DialogInterface.OnClickListener
{
    final ExitAlertTask task;

    AlertOkListener(ExitAlertTask paramExitAlertTask)
    {
        this.task = paramExitAlertTask;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Termination goes through the shared application helper instance, so every alert wired to
        // this listener ends the app the same way.
        ApplicationHelper.getSharedInstance().terminateApplication();
    }
}
