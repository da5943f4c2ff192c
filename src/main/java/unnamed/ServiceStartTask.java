/*
 * Runs on the main handler one second after DelayedStartTask fires. It starts MessengerService
 * with the owner's context, clears the DirectoryManager restarting state, then runs the owner's
 * callback if it is not null, in that order.
 */
package unnamed;

import android.content.Intent;

import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.service.MessengerService;

final class ServiceStartTask implements Runnable
{
    final DelayedStartTask owner;

    ServiceStartTask(DelayedStartTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        this.owner.context.startService(new Intent(this.owner.context, MessengerService.class));
        DirectoryManager.clearRestarting(this.owner.manager);
        if (this.owner.callback != null)
        {
            this.owner.callback.run();
        }

    }
}
