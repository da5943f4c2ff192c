/*
 * Runnable that restarts the application through ApplicationHelper with the stored context, then
 * calls clearTerminating. Because of this order, the terminating state is cleared only after
 * restartApplication returns normally.
 */
package unnamed;

import android.content.Context;

import com.callenor.sos.application.ApplicationHelper;

public final class DelayedExitTask implements Runnable
{
    final ApplicationHelper helper;
    final Context context;

    public DelayedExitTask(ApplicationHelper helper, Context context)
    {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void run()
    {
        this.helper.restartApplication(this.context);
        ApplicationHelper.clearTerminating(this.helper);
    }
}
