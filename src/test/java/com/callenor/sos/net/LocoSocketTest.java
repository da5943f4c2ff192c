/*
 * Robolectric tests of the socket path. Before each test, a StandInServer is started, two accounts
 * are registered, one is signed in and MessengerService is started; setup then waits until
 * LocoHelper's login has fully settled. One test sends a ping, then an SOS to the second account,
 * which a raw socket logged in as that account must receive. The other test drops all sockets and
 * waits for the service to log in again. The reconnect is scheduled through AlarmManager, so
 * waitFor drives the main looper and fires due alarms by hand.
 */
package com.callenor.sos.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.callenor.sos.TestRuns;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.BaseNotification;

import org.bson.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.SocketServer;
import standin.StandInServer;
import unnamed.PingExecutor;

/**
 * The persistent socket as the app joins it: MessengerService logs in through LocoHelper to the stand-in, pings,
 * sends an SOS that the stand-in pushes to another phone, and reconnects after the socket drops.
 */
@RunWith(RobolectricTestRunner.class)
public class LocoSocketTest {
    private StandInServer server;
    private SocketServer socket;
    private ServiceController<MessengerService> service;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
        // The socket side of the server, which records the frames it receives and the accounts
        // that are online.
        socket = server.getSocketServer();
        TestRuns.signIn(TestRuns.account(server, 1001, "Alice", "01011112222"));
        TestRuns.account(server, 1002, "Bob", "01033334444");
        // A drop is only tested once the login task has returned and the service has handled the login, as on
        // a phone: before the task returns, wakeUp takes the drop for the login in progress, and the service's
        // login handler cancels a reconnect that the drop set before it ran.
        boolean[] loginHandled = {false};
        // A listener on LocoHelper's login notification sets the flag. The one-element array is
        // what lets the lambda write it.
        new BaseNotification(() -> false).register(LocoHelper.NOTIFICATION_LOCO_LOGIN, m -> loginHandled[0] = true);
        service = Robolectric.buildService(MessengerService.class).create().startCommand(0, 1);
        // loginFuture is private, so it is read by reflection to wait until the login task itself
        // has returned.
        Field loginFuture = LocoHelper.class.getDeclaredField("loginFuture");
        loginFuture.setAccessible(true);
        Future<?> login = (Future<?>) loginFuture.get(LocoHelper.getInstance());
        waitFor("login", () -> loginHandled[0] && login.isDone() && LocoHelper.getInstance().isLoggedIn());
    }

    @After
    public void stop() {
        service.destroy();
        LocoHelper.getInstance().dispose2();
        server.stop();
    }

    /** Runs the main looper (and any reconnect alarm the service set) until the condition holds. */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Robolectric does not fire alarms on its own. On each pass, the next alarm whose time has
        // come is taken off the schedule, and its saved intent is redelivered to the service as a
        // new start command.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Fails after 20 seconds of wall time. Each pass sleeps 50 ms so background socket threads
        // can make progress.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            if (alarm != null && alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.getNextScheduledAlarm();
                service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private long logins(long accountId) {
        // Counts LOGINLIST frames for that account id that carry the signed-in session id, so a
        // count of 2 after a drop shows a fresh login with the same session.
        return socket.received.stream().filter(f -> f.method.equals("LOGINLIST")
                && ((Number) f.body.get("accountId")).longValue() == accountId
                && "s-alice".equals(f.body.get("session_id"))).count();
    }

    @Test
    public void loginPingAndSosReachTheOtherPhone() throws Exception {
        // Setup leaves exactly one login for the first account, and the server lists that account
        // as online.
        assertEquals(1, logins(1001));
        assertTrue(socket.online.containsKey(1001L));
        LocoHelper helper = LocoHelper.getInstance();
        // Sends a ping through the helper. The reply, awaited for at most 10 seconds, must be a
        // PING with status 0.
        ITransLayer pong = (ITransLayer) helper.send(new PingExecutor(helper, "test"), PrebuiltPackets.ping())
                .get(10, TimeUnit.SECONDS);
        assertEquals(PacketType.PING, pong.getPacketType());
        assertEquals(0, pong.getInfo().getInt("status", -1));

        // A raw socket logs in as the second account by writing an encoded LOGINLIST frame. It
        // must read a reply with status 0 before the SOS is sent.
        try (Socket bob = new Socket(StandInServer.ADDRESS, 9321)) {
            bob.setSoTimeout(10000);
            InputStream in = bob.getInputStream();
            bob.getOutputStream().write(SocketServer.encode(new SocketServer.Frame(1, 0, "LOGINLIST",
                    new Document("accountId", 1002L).append("session_id", "s-bob"))));
            assertEquals(0, SocketServer.readFrame(in).body.getInteger("status").intValue());

            // The address is set on the application so it appears in the SOS. The pushed MSG frame
            // must carry the sosId and a chatLog written by the first account, whose message joins
            // account id, latitude, longitude, phone number and address with "|".
            GlobalApplication.mMyAddress = "12 Harbour Road";
            DataManager.sendSOSMsg(777L, 0, 1700000000, Collections.singletonList(1002L), 37.5, 127.25);
            SocketServer.Frame push = SocketServer.readFrame(in);
            assertEquals("MSG", push.method);
            assertEquals(777L, push.body.getLong("sosId").longValue());
            Document log = push.body.get("chatLog", Document.class);
            assertEquals(1001L, log.getLong("authorId").longValue());
            assertEquals("1001|37.5|127.25|01011112222|12 Harbour Road", log.getString("message"));
        }
    }

    @Test
    public void droppedSocketIsLoggedInAgain() throws Exception {
        // Closes every client connection from the server side. The service must notice, reconnect
        // through its alarm and send a second login with the same session.
        socket.dropAll();
        waitFor("the reconnect", () -> logins(1001) == 2 && socket.online.containsKey(1001L)
                && LocoHelper.getInstance().isLoggedIn());
    }
}
