/*
 * Signs this phone in to the StandInServer, gives it a simulated GPS fix and starts
 * MessengerService. A SecondPhone client then sends an SOS to it. The test checks the answer the
 * sender receives, the stored history entry, the pop-up activity, the notification and the chain
 * its tap starts. It ends with a later check-in that is answered under the same SOS id. Teardown
 * stops the service, the connection and the server, then waits for reader threads, so one test's
 * socket does not outlive it.
 */
package com.callenor.sos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.callenor.sos.TestRuns;
import com.callenor.sos.R;
import com.callenor.sos.activity.TaskRootActivity;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.control.NotificationControlActivity;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.activity.message.TransparentMessageActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;

import org.bson.Document;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.SecondPhone;
import standin.StandInServer;
import unnamed.ReceiveLoopThread;

/**
 * Receiving an SOS and answering it: an SOS that another phone (a client of the stand-in) sends reaches
 * this phone's MessengerService, which stores it, shows the notification and the pop-up, and answers with this
 * phone's place; the sender's later place reaches it again and is answered again.
 */
@RunWith(RobolectricTestRunner.class)
public class SosReceiveTest {
    private StandInServer server;
    /**
     * Built with create and startCommand(0, 1), and destroyed in stop.
     */
    private ServiceController<MessengerService> service;
    private GlobalApplication app;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
        TestRuns.signIn(TestRuns.account(server, 1001, "Alice", "01011112222"));
        TestRuns.account(server, 1002, "Bob", "01033334444");
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.1796);
        here.setLongitude(129.0756);
        here.setTime(System.currentTimeMillis());
        // The simulated fix is the place this phone later sends in its answer.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        service = Robolectric.buildService(MessengerService.class).create().startCommand(0, 1);
        // The test waits for the connection's login before any SOS is sent.
        waitFor("login", () -> LocoHelper.getInstance().isLoggedIn());
    }

    @After
    public void stop() throws InterruptedException {
        // The service goes first, then LocoHelper's connection, then the server. Each
        // ReceiveLoopThread gets up to five seconds to end.
        service.destroy();
        LocoHelper.getInstance().dispose2();
        server.stop();
        // the socket's reader reports the disconnection before the application ends (the two would deadlock)
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ReceiveLoopThread) {
                t.join(5000);
            }
        }
    }

    /**
     * Gives each wait a label and passes Duration.ZERO on to TestRuns.waitFor.
     */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        TestRuns.waitFor(what, Duration.ZERO, condition);
    }

    @Test
    public void sosFromAnotherPhoneIsShownAndAnswered() throws Exception {
        String myAddress = StandInServer.addressOf(35.1796, 129.0756);
        // The answer carries this phone's resolved address, so the test waits until it is stored
        // in GlobalApplication.mMyAddress.
        waitFor("this phone's address", () -> myAddress.equals(GlobalApplication.mMyAddress));
        long sosId = 1700000000555L; // the send time in milliseconds, as the app makes it
        // try-with-resources closes the second phone's client when the test ends.
        try (SecondPhone bob = new SecondPhone(server, server.accounts.get(1002L))) {
            bob.sos(sosId, Collections.singletonList(1001L), 37.5, 127.25);
            String bobsAddress = StandInServer.addressOf(37.5, 127.25);

            // next("POST") returns the sender's next received POST: this phone's answer, with the
            // SOS id, this phone's account id, its coordinates and its address.
            Document answer = bob.next("POST");
            assertEquals(sosId, answer.getLong("sosId").longValue());
            assertEquals(1001L, answer.getLong("authorId").longValue());
            assertEquals(35.1796, answer.getDouble("latitude"), 1e-6);
            assertEquals(129.0756, answer.getDouble("longitude"), 1e-6);
            assertEquals(myAddress, answer.getString("address"));
            // The receive history holds one entry with the sender's id, the SOS id and the
            // sender's resolved address.
            assertEquals(1, SosHistoryFragment.mRecvHistory.length());
            JSONObject stored = SosHistoryFragment.mRecvHistory.getJSONObject(0);
            assertEquals(1002L, stored.getLong("userId"));
            assertEquals(sosId, stored.getLong("sosId"));
            assertEquals(bobsAddress, stored.getString("address"));

            // the pop-up over the current screen, with the sender and the SOS's place
            waitFor("the pop-up", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent popup = shadowOf(app).getNextStartedActivity();
            assertEquals(TransparentMessageActivity.class.getName(), popup.getComponent().getClassName());
            assertEquals("Bob", popup.getStringExtra("sender"));
            // The message joins the sender's id, latitude, longitude, phone number and address
            // with "|".
            assertEquals("1002|37.5|127.25|01033334444|" + bobsAddress, popup.getStringExtra("message"));
            Activity shown = Robolectric.buildActivity(TransparentMessageActivity.class, popup).setup().get();
            // The pop-up names the sender by phone number.
            assertEquals("01033334444 sent you a message.",
                    ((TextView) shown.findViewById(R.id.message_activity_sender_from)).getText().toString());

            // the notification names the sender; a tap opens NotificationControlActivity and on to the SOS's map
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString().startsWith("Bob needs help!"));
            // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(NotificationControlActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(sosId, tap.getLongExtra("sosId", 0));
            Robolectric.buildActivity(NotificationControlActivity.class, tap).setup();
            // NotificationControlActivity queues TaskRootActivity; creating that queues the map,
            // so each intent is taken from the queue in that order.
            Robolectric.buildActivity(TaskRootActivity.class, shadowOf(app).getNextStartedActivity()).create();
            Intent map = shadowOf(app).getNextStartedActivity();
            assertEquals(GoogleMapActivity.class.getName(), map.getComponent().getClassName());
            assertEquals("1002|37.5|127.25|01033334444|" + bobsAddress, map.getStringExtra("msg"));

            // the sender's next place reaches this phone as the same SOS, and is answered again
            bob.checkin(37.51, 127.26);
            assertEquals(sosId, bob.next("POST").getLong("sosId").longValue());
            assertEquals(1, SosHistoryFragment.mRecvHistory.length());
        }
    }
}
