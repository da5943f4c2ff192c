/*
 * When run, fetches the shared ApplicationHelper instance first and then calls the static
 * clearTempDirs, in that order, discarding the fetched instance.
 */
package unnamed;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.BaseRunnable;

public class StartupTask extends BaseRunnable
{
    final GlobalApplication app;

    public StartupTask(GlobalApplication application)
    {
        this.app = application;
    }

    @Override
    public void run()
    {
        ApplicationHelper.getSharedInstance();
        ApplicationHelper.clearTempDirs();
    }
}
