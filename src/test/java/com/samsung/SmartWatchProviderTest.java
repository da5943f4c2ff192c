/*
 * Follows an SOS chat alert from the app's notification path to a simulated watch and back.
 * Installing a package under the watch manager's name and attaching the watch comes first, and any
 * services that attaching started are drained. The alert is then raised, and the provider service
 * start it triggers is picked out and run by hand. The test waits for the watch to receive one
 * JSON payload, sends a reply on a channel and checks the connection object survives. Detaching
 * the watch must clear it.
 */
package com.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogFactory;
import com.callenor.sos.util.NotificationController;
import com.samsung.android.sdk.accessory.StandInWatch;
import com.samsung.appcessory.kakaotalkprovider.KakaotalkServiceConnection;
import com.samsung.appcessory.kakaotalkprovider.SmartWatchProviderService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.List;

/**
 * With the watch manager installed and the stand-in watch attached, an SOS alert that the app raises starts
 * the provider service, which connects to the watch and sends it the alert; what the watch sends back reaches the
 * provider's socket, and its going away drops the provider's link.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartWatchProviderTest {

    @Test
    public void sosAlertReachesTheWatchAndTheWatchAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo watchManager = new PackageInfo();
        watchManager.packageName = "com.samsung.android.app.watchmanager";
        watchManager.applicationInfo = new ApplicationInfo();
        watchManager.applicationInfo.packageName = watchManager.packageName;
        // Registering the package with the shadow package manager makes any lookup of the watch
        // manager succeed.
        shadowOf(app.getPackageManager()).installPackage(watchManager);
        StandInWatch.attach(app);
        // Gives the attach its broadcasts and any resulting work time to run before the
        // started-service queue is drained below.
        idle(50);
        // The attach broadcast's own service starts are not the alert's.
        while (shadowOf(app).getNextStartedService() != null) {
        }

        ChatLog alert = ChatLogFactory.create(ChatMessageType.Text);
        alert.setType(ChatMessageType.Text.getCode());
        alert.setMessage("help");
        alert.setChatRoomId(42L);
        alert.setUserId(7L);
        alert.setCreatedAt(1000);
        // The same alert object is passed both as the notification's message and as the stored log
        // entry.
        new NotificationController(app).enqueueNewMessage(42L, 7L, "Friend", "help", 0, true, alert, null);
        idle(20);

        // The app starts the provider service; it is run here as Android would run it.
        Intent started = shadowOf(app).getNextStartedService();
        // Other services may have been started by the alert as well; only the provider service's
        // intent is kept, and the loop stops at null if it never appears.
        while (started != null && !SmartWatchProviderService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the alert starts the provider service", started);
        // Robolectric's controller only runs onCreate here, so onStartCommand is invoked directly
        // with the intent the app used.
        SmartWatchProviderService service = Robolectric.buildService(SmartWatchProviderService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        List<byte[]> received = StandInWatch.getReceived();
        // The send to the watch completes asynchronously, so this polls for up to 200 idle steps
        // of 50 ms virtual time each.
        for (int i = 0; i < 200 && received.isEmpty(); i++) {
            idle(50);
            received = StandInWatch.getReceived();
        }
        assertEquals(1, received.size());
        JSONObject sent = new JSONObject(new String(received.get(0), Charset.forName("UTF-8")));
        assertEquals(42L, sent.getLong("chatroom_id"));
        // Only the prefix is checked, which requires the sender name to lead the message text.
        assertTrue(sent.getString("message").startsWith("Friend"));
        assertNotNull(service.serviceConnection);

        // The watch answers on the provider's channel: the socket takes it in (it only logs it) and the link stays.
        KakaotalkServiceConnection connection = service.serviceConnection;
        // The reply must be accepted by the watch side, or the test fails before checking the
        // provider.
        assertTrue(StandInWatch.send(104, "ack".getBytes(Charset.forName("UTF-8"))));
        idle(50);
        // The same object, not merely a non-null one, proves the provider did not reconnect after
        // receiving the reply.
        assertSame(connection, service.serviceConnection);

        // The watch goes away: the provider's handler drops the socket, so the next start connects again.
        StandInWatch.detach(app);
        idle(50);
        assertNull(service.serviceConnection);
    }

    private static void idle(long millis) throws InterruptedException {
        // Advancing virtual time runs due main-thread work, and the shorter real sleep lets
        // background threads act on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis / 5);
    }
}
