/*
 * When run, posts a ServiceStartTask on the global main handler with a 1000 ms delay. That task
 * reads this object's context, manager and callback to start MessengerService, clear the
 * restarting state and run the callback.
 */
package unnamed;

import android.content.Context;

import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.application.GlobalApplication;

public final class DelayedStartTask implements Runnable
{
    final DirectoryManager manager;
    final Context context;
    final Runnable callback;

    public DelayedStartTask(DirectoryManager manager, Context context, Runnable runnable)
    {
        this.manager = manager;
        this.context = context;
        this.callback = runnable;
    }

    @Override
    public final void run()
    {
        GlobalApplication.getGlobalApplicationContext().getMainHandler().postDelayed(new ServiceStartTask(this), 1000L);
    }
}
