/*
 * Generic dialog click listener that runs the supplied action on any button click; a null action
 * is tolerated and does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public class RunActionClickListener implements DialogInterface.OnClickListener
{
    private final Runnable action;
    
    public RunActionClickListener(Runnable paramRunnable)
    {
        this.action = paramRunnable;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        if (this.action != null)
        {
            this.action.run();
        }
    }
}
