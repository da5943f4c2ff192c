/*
 * Checks the sent and received SOS history tabs and the map screens they open. start() registers
 * and signs in account 1001 and writes two sent SOS records into the SOS_SEND preference before
 * any screen exists. Each test then builds Host, feeds SOS and location messages through
 * SosReceiveTask and SosLocationSyncTask, waits for the matching list row, taps it, and builds the
 * map activity from the intent the tap started. The LocalUser singleton and the position given to
 * GoogleMapActivity.myLocationChanged are shared state that every later step reads. stop() closes
 * the LocoHelper socket, stops the server and joins the receive threads, in that order.
 */
package com.callenor.sos.activity.chat;

import static com.callenor.sos.activity.friend.FriendTabsTest.account;
import static com.callenor.sos.activity.friend.FriendTabsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.RouteOverlay;
import com.callenor.sos.TestRuns;
import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.maps.baidu.BaiduMapActivity;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.widget.ExpandableListWidget;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.ReceiveLoopThread;
import unnamed.SosLocationSyncTask;
import unnamed.SosReceiveTask;

/**
 * The sent and received SOS tabs (SosHistoryFragment in its two modes) list the history grouped by day; a
 * tap opens the map (Google, or Baidu when both ends are in China) with both positions, the address, the route and
 * the sender's moves. The two tabs are hosted in a plain BaseFragmentActivity (the start's walk shows them in the
 * main tabs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SosHistoryMapTest {

    /** Hosts a sent-tab and a received-tab SosHistoryFragment, as the main tabs create them. */
    public static class Host extends BaseFragmentActivity {
        /**
         * The send-mode fragment, placed in the top frame; tests read its listWidget directly, so
         * it is package-visible rather than private.
         */
        SosHistoryFragment sent;
        SosHistoryFragment received;

        @Override
        protected void onCreate(Bundle state) {
            // Each frame needs a generated id because the fragment transaction below adds
            // fragments to a container by its id.
            super.onCreate(state);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout top = new FrameLayout(this);
            top.setId(View.generateViewId());
            FrameLayout bottom = new FrameLayout(this);
            bottom.setId(View.generateViewId());
            // -1 is MATCH_PARENT; a height of 0 with weight 1 gives each frame half of the 900dp
            // screen, enough for the rows to be laid out, since row() can only find rows that
            // exist as child views.
            root.addView(top, new LinearLayout.LayoutParams(-1, 0, 1f));
            root.addView(bottom, new LinearLayout.LayoutParams(-1, 0, 1f));
            setContentView(root);
            sent = new SosHistoryFragment();
            // The mode is set before the fragment is added, so it is already in place when the
            // fragment creates its view.
            sent.setSendMode(true);
            received = new SosHistoryFragment();
            received.setSendMode(false);
            getSupportFragmentManager().beginTransaction().add(top.getId(), sent).add(bottom.getId(), received).commit();
        }
    }

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 3600 * 1000;
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        // The server must be running before account() registers accounts in it and before any
        // screen sends requests.
        server.start(80, 9321);
        signIn(account(server, 1001, "mina01", "5551234567"));
        // two SOS sent to 1002, stored as the send history keeps them: one two days ago answered with a position,
        // today's not answered yet
        long now = System.currentTimeMillis();
        // Both records use the timestamp as their sosId and time. The first has coordinates and an
        // address, so sent() marks it is_sync true. The second has 0,0 and an empty address, so
        // is_sync is false. The two records fall on different days.
        JSONArray sent = new JSONArray()
                .put(sent(1002, now - 2 * DAY, 37.5512, 126.9882, "Namsan"))
                .put(sent(1002, now, 0, 0, ""));
        // Written as {"SOS_HISTORY":[...]} under SOS_SEND before Host is built, so the sent tab
        // has these records from its first load.
        LocalUser.getSharedInstance().getPreferences().setString("SOS_SEND",
                new JSONObject().put("SOS_HISTORY", sent).toString());
    }

    @After
    public void stop() throws InterruptedException {
        // The socket is disposed before the server stops, so the reader thread sees the connection
        // end.
        LocoHelper.getInstance().dispose2(); // the location replies opened the socket
        server.stop();
        // the socket's reader reports the disconnection before the application ends (the two would deadlock)
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ReceiveLoopThread) {
                t.join(5000);
            }
        }
    }

    @Test
    public void theHistoryOpensTheMapWithBothPositionsTheAddressTheRouteAndTheSendersMoves() throws Exception {
        // This phone's position is set before any map is built; the untitled marker and the
        // route's first point are expected at this position.
        GoogleMapActivity.myLocationChanged(37.5665, 126.9780);
        // The sender supplies no address, so the row is expected to show the address the server
        // returns for these coordinates (StandInServer.addressOf).
        receive(1002, 77, 37.5796, 126.9770);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Without this call the received tab would not be asked to load, and the row would never
        // appear.
        host.received.onTabSelected(); // what the main tabs' pager does for the page shown
        String address = StandInServer.addressOf(37.5796, 126.9770);
        // The row shows up only after the address reply arrives, so the test waits for it instead
        // of idling once.
        waitFor(() -> row(host.received.listWidget, item -> address.contentEquals(item.addressView.getText())) != null);

        // The two sent records are two days apart, so they form two day groups. The one received
        // SOS forms one group with one child.
        assertEquals(2, host.sent.listWidget.getAdapter().getGroupCount());
        assertEquals(1, host.received.listWidget.getAdapter().getGroupCount());
        assertEquals(1, host.received.listWidget.getAdapter().getChildrenCount(0));

        // Google map for an SOS received in Seoul
        tap(host.received.listWidget, row(host.received.listWidget, item -> address.contentEquals(item.addressView.getText())));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GoogleMapActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the map activity is built from it here.
        GoogleMapActivity google = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
        GoogleMap map = ((SupportMapFragment) google.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The marker titled "SOS" is the sender's position and the untitled one is this phone. The
        // camera starts on the sender.
        assertNear(37.5796, 126.9770, marker(map, "SOS").getPosition());
        assertNear(37.5665, 126.9780, marker(map, null).getPosition());
        assertNear(37.5796, 126.9770, map.getCameraPosition().target);
        assertEquals(address, ((TextView) google.findViewById(R.id.txtAddress)).getText().toString());

        // Driving directions add a single polyline; point 0 is this phone and point 1 is the
        // sender.
        google.findViewById(R.id.btnByCar).performClick();
        waitFor(() -> map.getPolylines().size() == 1);
        assertNear(37.5665, 126.9780, map.getPolylines().get(0).getPoints().get(0));
        assertNear(37.5796, 126.9770, map.getPolylines().get(0).getPoints().get(1));

        // btnMySpot moves the camera back to this phone.
        google.findViewById(R.id.btnMySpot).performClick();
        assertNear(37.5665, 126.9780, map.getCameraPosition().target);

        // the sender moves: the location push moves the SOS marker
        new SosLocationSyncTask(null, chatLog(37.5900, 126.9900, " "), 1002, 77).run();
        // The marker moves asynchronously, so the test polls until it is within 0.01° of the new
        // point.
        waitFor(() -> near(37.5900, 126.9900, marker(map, "SOS").getPosition()));

        // Baidu map when this phone and the sender are both in China
        GoogleMapActivity.myLocationChanged(39.9042, 116.4074);
        String beijing = StandInServer.addressOf(39.9150, 116.4040);
        // A new sender (1003) with sosId 78; this time the message carries the address, so the row
        // shows that text.
        new SosReceiveTask(null, chatLog(39.9150, 116.4040, beijing), 1003, 78).run(); // the sender's phone sent its address
        waitFor(() -> row(host.received.listWidget, item -> beijing.contentEquals(item.addressView.getText())) != null);
        tap(host.received.listWidget, row(host.received.listWidget, item -> beijing.contentEquals(item.addressView.getText())));
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), intent.getComponent().getClassName());
        BaiduMapActivity baidu = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        assertEquals(beijing, ((TextView) baidu.findViewById(R.id.activity_baidu_map_coord_name_textview)).getText().toString());
        assertEquals(2, baidu.mapView.getOverlays().size());
        // getLatitudeE6 is in microdegrees, so dividing by 1e6 gives degrees; 39.915 ± 0.02 allows
        // for the framing around both points.
        assertEquals(39.915, baidu.mapView.getMapCenter().getLatitudeE6() / 1e6, 0.02);

        baidu.findViewById(R.id.activity_baidu_map_driving_button).performClick();
        // The test expects the route overlay after a single 100 ms idle, with no polling.
        idle();
        // The route overlay is expected first, at index 0 of the overlays.
        assertTrue(baidu.mapView.getOverlays().get(0) instanceof RouteOverlay);

        // A location push for 1003/78 is expected to update the coordinate text to contain
        // "39.93".
        new SosLocationSyncTask(null, chatLog(39.9300, 116.4300, " "), 1003, 78).run();
        waitFor(() -> ((TextView) baidu.findViewById(R.id.activity_baidu_map_coord_textview)).getText().toString().contains("39.93"));
    }

    @Test
    public void anSosWithNoLocationYetShowsNoAddressAndAMapOfThisPhoneOnly() throws Exception {
        // Only this phone has a position; the record being tapped has latitude 0.
        GoogleMapActivity.myLocationChanged(37.5665, 126.9780);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        // Picks today's unanswered record from start() by its zero latitude in the row's data.
        View row = row(host.sent.listWidget, item -> item.item.data.optDouble("latitude") == 0);
        assertEquals("", ((SosExpandableListAdapter.SosListItem) row.getTag()).addressView.getText().toString());

        tap(host.sent.listWidget, row);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GoogleMapActivity.class.getName(), intent.getComponent().getClassName());
        // A tap on the sent tab marks the intent with type "send".
        assertEquals("send", intent.getStringExtra("type"));
        GoogleMapActivity google = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
        GoogleMap map = ((SupportMapFragment) google.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // With no sender position there is only one marker. It is titled "SOS" and sits at this
        // phone's position, and the camera is centred on it.
        assertEquals(1, map.getMarkers().size());
        assertNear(37.5665, 126.9780, marker(map, "SOS").getPosition());
        assertNear(37.5665, 126.9780, map.getCameraPosition().target);
        assertEquals("", ((TextView) google.findViewById(R.id.txtPosition)).getText().toString());

        // With no second point there is no route: no polyline is drawn and the button stays
        // unselected.
        google.findViewById(R.id.btnByCar).performClick();
        idle();
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(false, google.findViewById(R.id.btnByCar).isSelected());
    }

    /**
     * Builds one record in the form start() stores. mid is always 1001, the signed-in account.
     * time repeats sosId. is_sync is true only when the address is non-empty.
     */
    static JSONObject sent(long userId, long sosId, double lat, double lng, String address) throws Exception {
        return new JSONObject().put("mid", 1001).put("userId", userId).put("sosId", sosId).put("msg", "")
                .put("time", sosId).put("latitude", lat).put("longitude", lng).put("address", address)
                .put("is_sync", !address.isEmpty()).put("state", 0).put("reverse", "");
    }

    /** An SOS arriving from userId without an address, as the messenger hands it on (sender|latitude|longitude|text|address). */
    static void receive(long userId, long sosId, double lat, double lng) {
        // The address field is a single space, so the message never carries an address.
        new SosReceiveTask(null, chatLog(lat, lng, " "), userId, sosId).run();
    }

    static ChatLog chatLog(double lat, double lng, String address) {
        ChatLog log = new ChatLog();
        // For example, (37.5796, 126.9770, " ") gives "0|37.5796|126.977|help| ", because Java
        // prints the double 126.9770 as 126.977.
        log.setMessage("0|" + lat + "|" + lng + "|help|" + address);
        return log;
    }

    /**
     * A null title matches only markers with no title; any other title must match exactly. If no
     * marker matches, the test fails with the title in the message.
     */
    static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (title == null ? m.getTitle() == null : title.equals(m.getTitle())) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    static boolean near(double lat, double lng, LatLng at) {
        // Both coordinates must be strictly within 0.01° of the expected values.
        return Math.abs(at.latitude - lat) < 0.01 && Math.abs(at.longitude - lng) < 0.01;
    }

    static void assertNear(double lat, double lng, LatLng at) {
        assertTrue(at.latitude + "," + at.longitude, near(lat, lng, at));
    }

    /** The row of the SOS list whose item matches. */
    static View row(ExpandableListWidget widget, Predicate<SosExpandableListAdapter.SosListItem> match) {
        // Only the child views that exist right now are scanned. Rows whose tag is not a
        // SosListItem, and rows scrolled out, are never matched, and null means "not there yet" to
        // the waits above.
        ExpandableListView list = (ExpandableListView) widget.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof SosExpandableListAdapter.SosListItem && match.test((SosExpandableListAdapter.SosListItem) tag)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(ExpandableListWidget widget, View row) {
        ExpandableListView list = (ExpandableListView) widget.getListView();
        // The click goes through the list's own position and id, so the fragment's child-click
        // handling runs as it does for a real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Runs what the click posted, such as startActivity, during the next 100 ms of looper
        // time.
        idle();
    }

    static void idle() {
        // This moves the main looper's clock forward 100 ms and runs everything that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Every wait in this class goes through this call, so changing these two values changes
        // how long each background reply may take before the test fails.
        TestRuns.waitFor(Duration.ofMillis(100), 100, condition);
    }
}
