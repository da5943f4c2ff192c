/*
 * Runnable that cancels the controller's dialog and nulls its reference under the dialog lock,
 * logging any failure instead of propagating it.
 */
package unnamed;

import android.app.Dialog;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationController;

public class ClearDialogTask implements Runnable
{
	final NotificationController controller;
	
	public ClearDialogTask(final NotificationController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public void run()
	{
		try
		{
			// If no dialog is set, the exception thrown here skips the reset below and is only
			// logged.
			NotificationController.getDialogOf(this.controller).cancel();
			synchronized (NotificationController.getDialogLock(this.controller))
			{
				NotificationController.setDialog(this.controller, (Dialog)null);
			}
		}
		catch (Exception ex)
		{
			Logger.d(ex);
		}
	}
}
