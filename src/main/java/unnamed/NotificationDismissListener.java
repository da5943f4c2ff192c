/*
 * Dismiss listener that runs an optional action whenever the dialog is dismissed, whatever the
 * cause; with a null action nothing happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.NotificationController;

public class NotificationDismissListener implements DialogInterface.OnDismissListener
{
	final NotificationController controller;
    private final Runnable action;
    
    public NotificationDismissListener(NotificationController paramNotificationController, Runnable paramRunnable)
    {
    	this.controller = paramNotificationController;
        this.action = paramRunnable;
    }
    
    @Override
    public void onDismiss(DialogInterface paramDialogInterface)
    {
        if (this.action != null)
        {
            // Executed synchronously within onDismiss; exceptions from the action are not caught
            // here.
            this.action.run();
        }
    }
}
