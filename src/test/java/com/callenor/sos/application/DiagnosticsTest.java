/*
 * Follows an uncaught exception from the default handler into a saved crash report, then sends
 * that report on the next start once the crash dialog is confirmed. After signing in, starting the
 * service posts the installed-app list, and the app center's answer sets the chatting target.
 * Removing an applied theme package then sends PACKAGE_REMOVED to the manifest's receiver, which
 * clears the theme. All network traffic goes to the StandInServer, whose logs and installedApps
 * lists hold what arrived.
 */
package com.callenor.sos.application;

import static com.callenor.sos.TestRuns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.R;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.receiver.PackageReceiver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Crash reports, the installed-app list and the theme reset, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

    /** What the platform's own handler (which ends the process) receives once CrashHandler has written its report. */
    private static volatile Throwable handedOn;

    /**
     * Created and started per test, stopped after it.
     */
    private StandInServer server;

    @BeforeClass
    public static void platformHandler() {
        // Sets a recorder as the process-wide default handler, so a handed-on crash lands in
        // handedOn instead of ending the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn = e);
    }

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
        // the app center's host (not in the hosts file) goes to the stand-in through the code's own host map
        GlobalApplication.getGlobalApplicationContext().getSharedPreferences("host_ip_map", 0).edit()
                .putString("appcenter.talkhub.example", StandInServer.ADDRESS).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void crashReportedOnTheNextStartAppListPostedAndThemeReset() throws Exception {
        GlobalApplication app = GlobalApplication.getGlobalApplicationContext();
        IllegalStateException crash = new IllegalStateException("crash on the main thread");
        // what the runtime does with an exception that nothing on the main thread catches
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);
        assertSame(crash, handedOn);
        assertEquals(1, app.getDir("crashes", 0).list().length);

        // next start: the main screen's resume hands the saved reports to the crash dialog (before sign-up here)
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] resumed = {false};
        // The callback flips resumed[0] once sending is done, which happens after the dialog's
        // positive button is clicked.
        CrashHandler.sendReports(main, () -> resumed[0] = true);
        String asked = app.getString(R.string.crash_unexpected_error);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(asked));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> resumed[0]);
        // One log entry carries the stack trace, the theme line and the app name, and sending
        // empties the crashes directory.
        assertEquals(1, server.logs.size());
        String details = server.logs.get(0).get("details");
        assertTrue(details, details.contains("IllegalStateException: crash on the main thread"));
        assertTrue(details, details.contains("Theme : com.callenor.sos"));
        assertEquals("sosapp", server.logs.get(0).get("app_name"));
        assertEquals(0, app.getDir("crashes", 0).list().length);

        LocalUser user = LocalUser.getSharedInstance();
        user.setAccountId(1001);
        user.setSessionId("session-1001");
        user.setPch(1);
        user.setAuthenticationStatus(AuthenticationStatus.AllDone);
        // as the server's settings (AuthManager) leave them for a chatting-plus account whose app list changed
        user.setChattingPlusAvailable(true);
        user.setLastModified(true);

        // the service start posts the installed-app list; the app center's answer names it
        app.initializeService();
        // A non-null chatting target shows that the app center's answer to the posted list has
        // been applied; exactly one list was posted, and it has a country_iso field.
        waitFor(() -> user.getChattingTarget() != null);
        assertEquals(1, server.installedApps.size());
        assertTrue(server.installedApps.get(0).containsKey("country_iso"));

        // A package that declares a permission with the theme item name, installed in the shadow
        // package manager and then applied.
        PackageInfo theme = new PackageInfo();
        theme.packageName = "com.example.sostheme";
        theme.versionName = "1.0";
        PermissionInfo permission = new PermissionInfo();
        permission.name = "com.callenor.sos.theme.ITEM";
        permission.packageName = theme.packageName;
        theme.permissions = new PermissionInfo[] {permission};
        shadowOf(app.getPackageManager()).installPackage(theme);
        ThemeManager.getInstance().applyThemeByPackage(null, theme.packageName);
        assertTrue(ThemeManager.getInstance().isThemeApplied());

        // The package is removed before the broadcast is built, as the system removes it before
        // announcing the removal.
        shadowOf(app.getPackageManager()).removePackage(theme.packageName);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + theme.packageName));
        // the manifest's receiver for the broadcast, a new instance as the system makes it
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(removed, 0);
        assertEquals(1, receivers.size());
        assertEquals(PackageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, removed);
        assertFalse(ThemeManager.getInstance().isThemeApplied());
        assertEquals(app.getPackageName(), user.getAppliedTheme());
    }
}
