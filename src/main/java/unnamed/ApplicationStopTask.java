/*
 * Runnable that calls initializeApplication on the global application context each time it runs,
 * holding the DirectoryManager it was built with.
 */
package unnamed;

import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.application.GlobalApplication;

public final class ApplicationStopTask implements Runnable
{
    final DirectoryManager manager;

    public ApplicationStopTask(DirectoryManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        GlobalApplication.getGlobalApplicationContext().initializeApplication();
    }
}
