/*
 * Starts StandInServer and signs in account 1001, but starts no service itself. Each test sends
 * the broadcast or calls the code the system would, finds the service start the app recorded, and
 * builds or restarts that service with the intent. The started and alarm helpers poll through
 * TestRuns.waitFor until a matching recorded start or scheduled PendingIntent appears. The socket
 * server's received frames, the server's accounts, and the shadow application's starts, broadcasts
 * and toasts are what the tests check.
 */
package com.callenor.sos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callenor.sos.TestRuns;
import com.callenor.sos.GCMIntentService;
import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.launcher.HomeService;
import com.callenor.sos.manager.GCMManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.receiver.AOMReceiver;
import com.callenor.sos.receiver.AlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SocketServer;
import standin.StandInServer;

/**
 * The background connection as the system drives it: the boot broadcast restarts the app, which registers
 * its receivers and alarm and starts MessengerService; the service logs in to the stand-in, pings on its alarm and
 * when the network changes; the GCM registration's push key reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUpkeepTest {
    private StandInServer server;
    private SocketServer socket;
    private ServiceController<MessengerService> service;
    private Application app;
    /**
     * The shadow of the app's AlarmManager, read by alarm() to find the PendingIntents the app
     * scheduled.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
        socket = server.getSocketServer();
        // Only account 1001 exists and is signed in; a test that needs a service builds it from
        // the start intent the app records.
        TestRuns.signIn(TestRuns.account(server, 1001, "Alice", "01011112222"));
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void stop() {
        // Null in tests that never build MessengerService.
        if (service != null) {
            service.destroy();
        }
        LocoHelper.getInstance().dispose2();
        server.stop();
    }

    /** Runs the main looper, its clock half a second a step, until the condition holds. */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        TestRuns.waitFor(what, Duration.ofMillis(500), condition);
    }

    /** The next service the app starts of the given class, as the system would get it. */
    private Intent started(Class<?> cls) throws InterruptedException {
        return started(cls, null);
    }

    /** The next start of the given service with the given extra type. */
    private Intent started(Class<?> cls, String type) throws InterruptedException {
        // A one-element array lets the lambda hand the matching intent back.
        Intent[] found = new Intent[1];
        waitFor("a start of " + cls.getSimpleName(), () -> {
            Intent i;
            // getNextStartedService removes each recorded start it returns, so starts that don't
            // match are dropped here and a later call sees only newer ones.
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())
                        && (type == null || type.equals(i.getStringExtra("type")))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The alarm held for the given PendingIntent target (service extra type, or receiver class). */
    private PendingIntent alarm(String what) throws InterruptedException {
        PendingIntent[] found = new PendingIntent[1];
        waitFor("an alarm for " + what, () -> {
            // Reads the scheduled alarms without removing them; an alarm matches by its intent's
            // type extra, as service alarms carry, or by its component class, as receiver alarms
            // carry.
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                Intent i = shadowOf(a.operation).getSavedIntent();
                if (what.equals(i.getStringExtra("type")) || what.equals(i.getComponent().getClassName())) {
                    found[0] = a.operation;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private long pings() {
        return socket.received.stream().filter(f -> f.method.equals("PING")).count();
    }

    @Test
    public void bootStartsTheServiceWhichLogsInAndPingsOnItsAlarmAndOnNetworkChange() throws Exception {
        // The boot broadcast must lead the app to start MessengerService; Robolectric only records
        // that start, so the service is built here from the recorded intent.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = started(MessengerService.class);
        service = Robolectric.buildService(MessengerService.class, start).create().startCommand(0, 1);
        waitFor("login", () -> LocoHelper.getInstance().isLoggedIn() && socket.online.containsKey(1001L));

        // A count taken before each step, so each step needs just one ping more than before.
        long before = pings();
        // Sending the TYPE_PING alarm's PendingIntent records another service start, which is
        // handed to the running service as start id 2.
        alarm("TYPE_PING").send();
        service.withIntent(started(MessengerService.class)).startCommand(0, 2);
        waitFor("the alarm's ping", () -> pings() > before);

        long afterAlarm = pings();
        // A connected Wi-Fi network is set both by type and as the active one before
        // CONNECTIVITY_ACTION is sent, so the receiver finds a live connection.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(
                Context.CONNECTIVITY_SERVICE));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the ping on the network change", () -> pings() > afterAlarm);

        // The alarm aimed at AlarmReceiver, which the app scheduled at start; firing it must start
        // MessengerService again.
        alarm(AlarmReceiver.class.getName()).send();
        assertNotNull(started(MessengerService.class));
    }

    @Test
    public void pushKeyReachesTheServerAndPushMessagesStartTheirServices() throws Exception {
        // syncWithServerIfNeeded records a start of GCMIntentService, which is built and run here
        // to register and send the push key.
        GCMManager.getInstance().syncWithServerIfNeeded();
        Robolectric.buildService(GCMIntentService.class, started(GCMIntentService.class)).create().startCommand(0, 1);
        // Polled until the server's account record holds a non-empty token, then compared with the
        // token GCMManager keeps.
        waitFor("the push key", () -> !server.accounts.get(1001L).pushToken.isEmpty());
        assertEquals(GCMManager.getInstance().getPushToken(), server.accounts.get(1001L).pushToken);

        String content = "{\"type\":1,\"chatId\":777}";
        // A RECEIVE intent with a content extra, as the GCM library hands a push over; it must
        // lead to a MessengerService start of type TYPE_GCM_MSG with the same JSON under
        // Actions.msg.
        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("content", content)).create().startCommand(0, 1);
        Intent gcm = started(MessengerService.class, "TYPE_GCM_MSG");
        assertEquals(content, gcm.getStringExtra(Actions.msg));

        // The type extra is a char, 1 here; the app must record a start of AOMReceiver as a
        // service with the same action.
        app.sendBroadcast(new Intent("com.skt.aom.intent.receive.MESSAGE").putExtra("type", (char) 1));
        Intent aom = started(AOMReceiver.class);
        assertEquals("com.skt.aom.intent.receive.MESSAGE", aom.getAction());
    }

    @Test
    public void homeAppActionsLeadWhereTheCodeSendsThem() throws Exception {
        // An expiry one hour (3,600,000 ms) ahead, so the snooze is still in force when checked.
        long expiry = System.currentTimeMillis() + 3600000L;
        app.sendBroadcast(new Intent("com.callenor.home.intent.response.SNOOZE").putExtra("EXTRA_EXPIRED_AT", expiry));
        // The snooze broadcast records a HomeService start; building the service with that intent
        // carries the snooze out.
        ServiceController<HomeService> home = Robolectric.buildService(HomeService.class, started(HomeService.class))
                .create().startCommand(0, 1);
        waitFor("the snooze", () -> LocalUser.getSharedInstance().isHomeSnoozed());

        app.sendBroadcast(new Intent("com.callenor.sos.intent.action.REQUEST_SETTING"));
        // Each later broadcast records another HomeService start, handed to the same controller
        // with start ids 2, 3 and 4 in turn.
        home.withIntent(started(HomeService.class)).startCommand(0, 2);
        // getBroadcastIntents keeps every broadcast sent, so the UPDATE_SETTING one is found among
        // earlier ones too.
        waitFor("the setting broadcast", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "com.callenor.sos.intent.action.UPDATE_SETTING".equals(i.getAction())
                        && i.getBooleanExtra(Actions.pushPreview, false)));

        app.sendBroadcast(new Intent("com.callenor.sos.intent.action.GO_ALERT_SETTINGS"));
        home.withIntent(started(HomeService.class)).startCommand(0, 3);
        Intent[] splash = new Intent[1];
        // getNextStartedActivity removes the start it returns, so the check below sees only starts
        // after the splash screen.
        waitFor("the splash screen", () -> (splash[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SplashActivity.class.getName(), splash[0].getComponent().getClassName());
        assertEquals("com.callenor.sos.intent.action.GO_ALERT_SETTINGS", splash[0].getAction());

        // an SOS whose room this phone doesn't hold: a toast instead of the message screen
        app.sendBroadcast(new Intent("com.callenor.sos.intent.action.LAUNCH_MESSAGE_ACTIVITY").putExtra("sosId", 999L));
        home.withIntent(started(HomeService.class)).startCommand(0, 4);
        // Matched against the toast's exact text.
        waitFor("the toast", () -> "A message has arrived.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        home.destroy();
    }
}
