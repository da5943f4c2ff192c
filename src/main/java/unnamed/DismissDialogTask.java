/*
 * Runnable that dismisses the controller's shared dialog fragment if one exists, and always clears
 * the stored reference afterwards.
 */
package unnamed;

import android.app.Dialog;

import com.callenor.sos.util.NotificationController;

public class DismissDialogTask implements Runnable
{
    @Override
    public void run()
    {
        if (NotificationController.getDialogFragment() != null)
        {
            try
            {
                NotificationController.getDialogFragment().dismiss();
            }
            catch (Exception localException)
            {
                // failures while dismissing are ignored
            }
        }
        // Reached even when dismiss threw, so a failed dismissal still leaves no stale fragment
        // stored.
        NotificationController.setDialogFragment((Dialog)null);
    }
}
