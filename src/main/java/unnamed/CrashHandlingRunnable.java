/*
 * Shows collected crash text in a dialog, or just runs the follow-up task when there is nothing to
 * show. When CrashHandler's shared ignore list has entries, it appends the applied theme, a line
 * with the HwManager result for the activity, a blank separator and every in-memory log entry. It
 * then hands the whole list and the follow-up task to CrashHandler.showCrashDialog.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.callenor.sos.application.CrashHandler;
import com.callenor.sos.log.LogLevel;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;

import java.util.Iterator;

public class CrashHandlingRunnable implements Runnable {
    private final Runnable onFinish;
    private final FragmentActivity activityRef;

    public CrashHandlingRunnable(Runnable runnable, FragmentActivity fragmentactivity) {
        onFinish = runnable;
        activityRef = fragmentactivity;
    }

    @Override
    public void run() {
        // An empty list means nothing was collected, so control drops to the follow-up task at the
        // end.
        if (!CrashHandler.getIgnoreList().isEmpty()) {
            try {
                // If either lookup throws, the exception is discarded, the remaining extra line is
                // skipped and the log entries are still appended.
                CrashHandler.getIgnoreList().add((new StringBuilder()).append("Theme : ").append(LocalUser.getSharedInstance().getAppliedTheme()).append("\n").toString());  
                CrashHandler.getIgnoreList().add((new StringBuilder()).append("Destory Activity: ").append(HwManager.getInstance().supportsFeature(activityRef)).append("\n").toString());
            } catch (Exception exception) {
                ;
            }
            CrashHandler.getIgnoreList().add("\n\n");
            LogLevel loglevel;
            // The body only fetches each entry; the loop's update clause appends its toString to
            // the list.
            for (Iterator iterator = CrashHandler.getMemoryLogs().iterator(); 
                iterator.hasNext(); CrashHandler.getIgnoreList().add(loglevel.toString()))
                loglevel = (LogLevel)iterator.next();

            // onFinish goes to the dialog instead of being run here, and the return keeps the code
            // below from also running it.
            CrashHandler.showCrashDialog(activityRef, CrashHandler.getIgnoreList(), onFinish);
            return;
        }
        if (onFinish != null)
            onFinish.run();
    }
}
