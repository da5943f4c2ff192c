/*
 * Checks the running process list up to 20 times, 500 ms apart, for this app's own process by
 * name. When that process's importance is 400 or more, restartPackage is called for the app's
 * package; otherwise the thread yields. The loop keeps going after a restart call, so all 20
 * rounds, about ten seconds of sleeping, run in every case.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.callenor.sos.application.ApplicationHelper;

public final class RestartThread extends Thread
{
    final ApplicationHelper helper;
    final Context context;

    public RestartThread(ApplicationHelper helper, Context context)
    {
        super();
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void run()
    {
        int i = 0;
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
        String processName = this.context.getApplicationInfo().processName;

        while (i++ < 20)
        {
            for (final ActivityManager.RunningAppProcessInfo processInfoList : activityManager.getRunningAppProcesses())
            {
                if (!processInfoList.processName.equals(processName))
                {
                    continue;
                }

                if (processInfoList.importance >= 400)
                {
                    activityManager.restartPackage(this.context.getPackageName());
                }
                else
                {
                    Thread.yield();
                }
                // Only the first entry with a matching name is examined in each round.
                break;
            }

            SystemClock.sleep(500L);
        }
    }
}
