/*
 * Restarts the service through DirectoryManager with the given task, then clears the auto-restart
 * flag and trims the cache.
 */
package unnamed;

import android.content.Context;

import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.receiver.AutoRestartReceiver;
import com.callenor.sos.util.CacheManager;

public class StartupRunnable implements Runnable {
    private final Context context;
    private final Runnable task;

    public StartupRunnable(Context context, Runnable task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            DirectoryManager.getInstance().restartService(this.context, task);
            AutoRestartReceiver.clearRestarting();
            CacheManager.getInstance().trim();
        } catch (Exception e){
            // The catch repeats the clear and trim, so both happen even when the restart throws;
            // the exception is then printed instead of propagated.
            AutoRestartReceiver.clearRestarting();
            CacheManager.getInstance().trim();
            try {
              throw e;
            } catch (Exception e1) {
              e1.printStackTrace();
            }
        }
    }
}
