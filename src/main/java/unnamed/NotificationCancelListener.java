/*
 * Click listener for a dialog button that runs an optional action whatever button index is passed;
 * a null action leaves the click with no effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.NotificationController;

public class NotificationCancelListener implements DialogInterface.OnClickListener
{
	final NotificationController controller;
    private final Runnable action;
    
    public NotificationCancelListener(NotificationController paramNotificationController, Runnable paramRunnable)
    {
    	this.controller = paramNotificationController;
        this.action = paramRunnable;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        if (this.action != null)
        {
            // Any exception the action throws propagates out of onClick, since nothing here
            // catches it.
            this.action.run();
        }
    }
}
