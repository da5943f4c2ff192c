/*
 * Reads the stored crash reports for the activity and installs them as CrashHandler's ignore list,
 * the list CrashHandlingRunnable later checks.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.callenor.sos.application.CrashHandler;

public class CrashReportRunnable implements Runnable {
    private final FragmentActivity activity;

    public CrashReportRunnable(FragmentActivity fragmentactivity) {
        activity = fragmentactivity;
    }

    @Override
    public void run() {
        CrashHandler.setIgnoreList(CrashHandler.readCrashReports(activity));
    }
}
