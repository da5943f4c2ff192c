/*
 * Drives the SOS flow end to end: the StandInServer plays both the HTTP and the socket server, the
 * app's MessengerService logs in over the socket, and the test injects GPS fixes and screen
 * broadcasts. start brings up, in this order, the server, the signed-in account, the recipient
 * selection, a location and the service, then waits for the login and the geocoded address. The
 * test reads the frames the server received to check each SOS, place update and CHECKIN. stop
 * tears these down in reverse order and waits for the socket reader threads to end.
 */
package com.callenor.sos.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.callenor.sos.TestRuns;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.service.MessengerService;

import org.bson.Document;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.SocketServer;
import standin.StandInServer;
import unnamed.ReceiveLoopThread;

/**
 * Sending an SOS: five quick screen events open SosSenderActivity, which sends the SOS with the phone's
 * place and address to the chosen friend over the socket and keeps sending the place; the friend's answer counts for
 * that SOS only. One test per class: the app keeps its location client in a static field, bound to the
 * first test's LocationManager, and an application's end may shut its static task queues down.
 */
@RunWith(RobolectricTestRunner.class)
public class SosSendTest {
    private StandInServer server;
    private SocketServer socket;
    /**
     * The running MessengerService, which performs the socket login; stop destroys it.
     */
    private ServiceController<MessengerService> service;
    private GlobalApplication app;
    /**
     * Assigned only once the test has built the sender, so stop destroys it only when it exists.
     */
    private ActivityController<SosSenderActivity> sender;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        // The second port is the socket port; the test's own client connects to it at the end.
        server.start(80, 9321);
        socket = server.getSocketServer();
        TestRuns.signIn(TestRuns.account(server, 1001, "Alice", "01011112222"));
        // The second account exists only on the server, as the SOS recipient and later as the one
        // that answers.
        TestRuns.account(server, 1002, "Bob", "01033334444");
        // the friend chosen as SOS recipient, as the friend list's selection keeps it
        FriendListFragment.mJSONData = new JSONArray().put(new JSONObject().put("userId", 1002L).put("name", "Bob"));
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // A fix is simulated before the receivers and the service start, so a place is already
        // available when they first look for one.
        moveTo(37.5665, 126.978);
        // the runtime receivers, ScreenReceiver among them, as the app's initialisation registers them
        app.runBackgroundTask();
        // startCommand after create runs MessengerService as a started service, which is what
        // performs the socket login waited for next.
        service = Robolectric.buildService(MessengerService.class).create().startCommand(0, 1);
        waitFor("login", () -> LocoHelper.getInstance().isLoggedIn());
        // The app stores in mMyAddress the address the server geocodes for the fix; the SOS
        // carries that address, so the test waits until it matches.
        waitFor("the geocoded address", () -> StandInServer.addressOf(37.5665, 126.978).equals(GlobalApplication.mMyAddress));
    }

    @After
    public void stop() throws InterruptedException {
        if (sender != null) {
            sender.destroy();
        }
        // Teardown runs in reverse of start: first the sender, then the service, then the socket
        // helper, then the server.
        service.destroy();
        LocoHelper.getInstance().dispose2();
        server.stop();
        // the socket's reader reports the disconnection before the application ends (the two would deadlock)
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ReceiveLoopThread) {
                // Each reader thread gets up to 5 s to finish; a thread still running after that
                // is left behind and teardown continues.
                t.join(5000);
            }
        }
    }

    private void moveTo(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow hands the fix to the registered listeners and keeps
        // it as the last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Uses a zero step, so the looper's clock stays put and only due work runs, within the 20
        // s wall-clock limit.
        TestRuns.waitFor(what, Duration.ZERO, condition);
    }

    /** Screen off, on and unlock broadcasts in turn, each right after the other. */
    private void screenEvents(int count) {
        String[] actions = {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT};
        for (int i = 0; i < count; i++) {
            // i % 3 cycles through the three actions, so five events send off, on, unlock, off,
            // on.
            app.sendBroadcast(new Intent(actions[i % 3]));
            // Idling after each broadcast lets ScreenReceiver handle the events one at a time and
            // close together in looper time.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<Document> frames(String method) {
        // Frames keep their arrival order, so get(0) is the first frame of that method and get(1)
        // the second.
        return socket.received.stream().filter(f -> f.method.equals(method)).map(f -> f.body)
                .collect(Collectors.toList());
    }

    @Test
    public void fiveQuickScreenEventsSendTheSosAndThenThePlace() throws Exception {
        screenEvents(5);
        // The five events must have started SosSenderActivity; the intent it was started with is
        // reused so the sender sees the same extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SosSenderActivity.class.getName(), started.getComponent().getClassName());
        sender = Robolectric.buildActivity(SosSenderActivity.class, started).setup();
        // The SOS goes out from the sender's background work, which is why the test waits for
        // exactly one SOS frame.
        waitFor("the SOS", () -> frames("SOS").size() == 1);
        Document sos = frames("SOS").get(0);
        long sosId = sos.getLong("sosId");
        assertEquals(1001L, sos.getLong("accountId").longValue());
        // The recipients come from the selection set in start, which holds only the second
        // account's id.
        assertEquals(Collections.singletonList(1002L), sos.getList("userIds", Long.class));
        assertEquals(37.5665, sos.getDouble("latitude"), 1e-6);
        assertEquals(126.978, sos.getDouble("longitude"), 1e-6);
        assertEquals(StandInServer.addressOf(37.5665, 126.978), sos.getString("address"));
        // The last entry of the send history must record this SOS and its recipient.
        JSONObject sent = SosHistoryFragment.mSendHistory.getJSONObject(SosHistoryFragment.mSendHistory.length() - 1);
        assertEquals(sosId, sent.getLong("sosId"));
        assertEquals(1002L, sent.getLong("userId"));

        // the phone moves: the code's interval sends the new place for the same SOS, and so does its CHECKIN when
        // the server asks for it
        moveTo(37.57, 127.0);
        String next = StandInServer.addressOf(37.57, 127.0);
        waitFor("the new address", () -> next.equals(GlobalApplication.mMyAddress));
        // Advancing the looper clock by SYNC_TIME makes the periodic place update due, so the
        // second SOS frame goes out without a real-time wait.
        shadowOf(Looper.getMainLooper()).idleFor(GlobalApplication.SYNC_TIME, TimeUnit.MILLISECONDS);
        waitFor("the place sent again", () -> frames("SOS").size() == 2);
        Document again = frames("SOS").get(1);
        // The update reuses the first SOS's id and carries the new fix and its address.
        assertEquals(sosId, again.getLong("sosId").longValue());
        assertEquals(37.57, again.getDouble("latitude"), 1e-6);
        assertEquals(next, again.getString("address"));
        // A CHECKIN pushed to account 1001 must be answered with a CHECKIN frame that holds the
        // current place.
        socket.push(1001, "CHECKIN", new Document());
        waitFor("the CHECKIN", () -> frames("CHECKIN").size() == 1);
        assertEquals(127.0, frames("CHECKIN").get(0).getDouble("longitude"), 1e-6);
        assertEquals(next, frames("CHECKIN").get(0).getString("address"));

        // an answer (POST) counts for the SOS sent only: one for an unknown SOS id is dropped
        assertEquals(Integer.valueOf(0), GlobalApplication.mSyncList.get(1002L));
        // An answer for sosId + 1, an id this phone never sent, must leave the count at 0.
        socket.push(1001, "POST", new Document("sosId", sosId + 1).append("authorId", 1002L)
                .append("latitude", 37.5).append("longitude", 127.25).append("address", "12 Harbour Road"));
        // When nothing is meant to change there is no state to wait for, so a fixed second passes
        // instead.
        Thread.sleep(1000); // time for the push to be handled
        assertEquals(Integer.valueOf(0), GlobalApplication.mSyncList.get(1002L));
        // A second client logs in as the recipient with the session account() gave it, "s-bob",
        // and sends its answer through the server.
        try (Socket bob = new Socket(StandInServer.ADDRESS, 9321)) {
            bob.getOutputStream().write(SocketServer.encode(new SocketServer.Frame(1, 0, "LOGINLIST",
                    new Document("accountId", 1002L).append("session_id", "s-bob"))));
            // This POST names the SOS by chatId and the sender by targetId; the count rises only
            // if the server delivers it to account 1001.
            bob.getOutputStream().write(SocketServer.encode(new SocketServer.Frame(2, 0, "POST",
                    new Document("chatId", sosId).append("targetId", 1001L).append("latitude", 37.5)
                            .append("longitude", 127.25).append("address", "12 Harbour Road"))));
            // The answer for the SOS that was sent raises the recipient's count to 1; the client
            // socket closes when the block ends.
            waitFor("the answer", () -> Integer.valueOf(1).equals(GlobalApplication.mSyncList.get(1002L)));
        }
    }
}
