/*
 * Runnable that cancels the controller's progress dialog and then clears its reference under the
 * controller's progress lock; any exception is logged and swallowed.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationController;

public class CancelToastTask implements Runnable
{
	final NotificationController controller;
	
	public CancelToastTask(final NotificationController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public void run()
	{
		try
		{
			// Cancel runs before the lock is taken; if no dialog is set, the exception here is
			// caught below and the reference is left unchanged.
			NotificationController.getProgressDialog(this.controller).cancel();
			synchronized (NotificationController.getProgressLock(this.controller))
			{
				NotificationController.setProgressDialog(this.controller, null);
			}
			return;
		}
		catch (Exception ex)
		{
			try
			{
				throw ex;
			}
			catch (Exception ex2)
			{
				Logger.d(ex2);
			}
		}
	}
}
