/*
 * Holds the app's task as a stack of ActivityControllers, top first, and settle is the step every
 * action ends in. It idles the main looper, runs recorded service starts and opens the next
 * recorded activity start. It also ends finished activities, keeping each one's result until its
 * caller comes back to the top. apply parses one action, acts on the current screen, the server or
 * a second phone, then passes half a second and settles; pass advances time and fires due alarms.
 * report prints the difference between the visible texts and those of the step before, then saves
 * a numbered screenshot. The maps for callers, results, services, phones and notifications carry
 * state across steps.
 */
package com.callenor.sos.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.manager.LocalUser;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.SecondPhone;
import standin.StandInServer;
import standin.contacts.StandInContactsProvider;

/**
 * The start: what Android does at launch, with Robolectric as the host. It starts the stand-in server, launches the
 * manifest's launcher activity in the manifest's application, follows the activities the app starts, and applies a
 * person's actions from -Dactions (separated by ';'):
 * - tap:ID, type:ID=TEXT (in TEXT, $CODE stands for the last verification code the stand-in sent by "SMS")
 * - swipe:ID (a pager to its next page), swipe-back:ID (to its page before)
 * - pick:TEXT (taps the control or list row showing TEXT, or the control whose content description is TEXT)
 * - back, wait:MILLIS, broadcast:ACTION
 * - location:LAT,LNG (the phone's position)
 * - checkin (the stand-in server asks the phone for its place)
 * - drop-socket (the server drops the socket connections), gcm:CONTENT (a GCM push message with the extra content)
 * - sos-from:ACCOUNT=LAT,LNG (a second phone with that stand-in account sends this phone's account an SOS from there),
 *   checkin-from:ACCOUNT=LAT,LNG (that SOS's next place)
 * - relaunch (every screen left, then the launcher intent again)
 * - home (the home button: the top screen pauses and stops), launcher (the app's icon again: the task comes to the
 *   front)
 * - open:.CLASS,NAME=VALUE,... (an intent to the app's screen CLASS, named after the package, with string extras, as
 *   another part of the app sends it)
 * - dialog:TEXT (pick in the dialog shown)
 * - image:WIDTHxHEIGHT (the gallery or camera the app started for a result answers with a PNG of that size)
 * It prints each activity reached and what changed (with the notifications posted and what a map screen put on the
 * stand-in map), and saves a PNG of each screen in -Dshots (default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The head of the deque is the front screen: push, peek and pop all work there.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private StandInServer server;
    private File shots;
    private int shotCount;
    /**
     * Texts from the previous report, the baseline for its + and - lines.
     */
    private List<String> lastTexts = new ArrayList<>();
    /**
     * Kept so relaunch opens the same launcher intent again.
     */
    private Intent launch;
    /**
     * Each controller mapped to the one that was on top when it opened, the screen that started
     * it; its result goes there.
     */
    private final Map<ActivityController<?>, ActivityController<? extends Activity>> callers = new HashMap<>();
    /**
     * Finished activities whose results wait for their caller to come back to the top.
     */
    private final Map<ActivityController<?>, List<Activity>> results = new HashMap<>();
    /**
     * The last dialog and toast reported, so each is printed once.
     */
    private Dialog lastDialog;
    private Toast lastToast;
    /**
     * Service controllers by class name: one live instance per service, reused for later starts.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids across all services, one more per start.
     */
    private int serviceStarts;
    /**
     * Second phones by the account text given, so a checkin-from reuses the phone that sent the
     * SOS.
     */
    private final Map<String, SecondPhone> phones = new HashMap<>();
    /**
     * Notifications already printed; Set.add returns false for those, and they are skipped.
     */
    private final Set<Notification> notifications = new HashSet<>();

    static {
        // the platform's last handler, which the app's crash handler hands on to: the process ends
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("the process ends"));
    }

    @Before
    public void startServer() throws Exception {
        // the device: a mounted SD card with free space
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks, 50000 of them free and available, so half the card is free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the phone's contacts: -Dcontacts=NAME=PHONE,...
        StandInContactsProvider contacts = Robolectric.setupContentProvider(StandInContactsProvider.class,
                ContactsContract.AUTHORITY);
        // An empty property yields one empty entry, which the '=' test skips; each entry splits at
        // its first '=', so "A=1=2" gives name A and number "1=2".
        for (String entry : System.getProperty("contacts", "").split(",")) {
            if (entry.contains("=")) {
                contacts.addContact(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
            }
        }
        server = new StandInServer();
        // Ports are 80 and 9321 unless the standin.http or standin.socket property says otherwise.
        server.start(Integer.getInteger("standin.http", 80), Integer.getInteger("standin.socket", 9321));
        shots = new File(System.getProperty("shots", "target/screens"));
        shots.mkdirs();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity the package manager gives for MAIN and LAUNCHER in this package;
        // NEW_TASK as a launcher starts it.
        ComponentName launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.getComponentName();
        launch.setComponent(launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            open(launch);
            String actions = System.getProperty("actions", "");
            // Blank entries, such as the single one an empty property gives, are skipped.
            for (String action : actions.split(";")) {
                if (!action.trim().isEmpty()) {
                    apply(action.trim());
                }
            }
        } catch (RuntimeException crash) {
            // an exception the app leaves uncaught on its main thread: as on a device, the app's handler gets it and
            // the process ends
            System.out.println("the app stopped: " + crash);
            // Prints the app's frames only: the listing stops at the first Robolectric or AppStart
            // frame.
            for (StackTraceElement e : crash.getStackTrace()) {
                if (e.getClassName().startsWith("org.robolectric") || e.getClassName().startsWith(getClass().getName())) {
                    break;
                }
                System.out.println("    at " + e);
            }
            // Only RuntimeExceptions reach this catch; an AssertionError from an unknown action or
            // a missing view goes past it and fails the test.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(Looper.getMainLooper().getThread(), crash);
            }
            report();
        }
        System.out.println("screenshots in " + shots.getAbsolutePath());
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The intent must name a component; settle checks that before calling.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // With CLEAR_TOP, an open instance is reused or remade by reopen; when none is open, a new
        // one goes on top.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && reopen(type, intent)) {
            return;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        // Lifecycle order as on a device: the old top pauses, setup takes the new one through
        // create, start and resume, then the old top stops.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        // For the first screen below is null; callers then maps it to null, which settle's caller
        // check skips.
        callers.put(c, below);
        stack.push(c);
        c.setup();
        if (below != null) {
            below.stop();
        }
        System.out.println("activity: " + type.getName());
        // a screen that starts another at once is covered by it at once, as on a device
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            pass(1000);
        }
        settle();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with the activity already open: the activities above it end; with SINGLE_TOP it gets
     * the intent, else it is made anew. Returns false when it is not open.
     */
    private boolean reopen(Class<? extends Activity> type, Intent intent) throws Exception {
        ActivityController<? extends Activity> open = null;
        // The deque iterates from the top, so the topmost unfinished instance of the class is
        // found.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == type && !c.get().isFinishing()) {
                open = c;
                break;
            }
        }
        if (open == null) {
            return false;
        }
        // Screens above it are ended and lose their caller entries; none of them leaves a result.
        while (stack.peek() != open) {
            ActivityController<? extends Activity> top = stack.pop();
            callers.remove(top);
            top.pause().stop().destroy();
            System.out.println("finished: " + top.get().getClass().getName());
        }
        // Without SINGLE_TOP the old instance is destroyed and built anew; CLEAR_TOP is cleared so
        // the nested open builds directly instead of coming back into reopen.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            stack.pop();
            open.destroy();
            open(intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        // Restart, new intent, pending results, then resume: the order a screen brought back to
        // the top goes through.
        open.restart().newIntent(intent);
        deliverResults(open);
        open.resume();
        System.out.println("activity: " + type.getName() + " (again)");
        pass(1000);
        settle();
        return true;
    }

    /**
     * Runs the main looper and background work, then follows activities started and finished. A finished activity's
     * result waits for its caller to come back to the top, as on a device.
     */
    private void settle() throws Exception {
        // At most 50 rounds; each round ends one finished activity at most.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A service start is followed by a second of time so its work and replies can land
            // before activities are checked.
            if (startServices()) {
                pass(1000);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An activity start ends this settle: open runs its own settle, which carries on from
            // there and reports.
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
            ActivityController<? extends Activity> done = null;
            // The whole stack is searched, top first, so a screen below the top that finished
            // itself is also ended.
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().isFinishing()) {
                    done = c;
                    break;
                }
            }
            if (done == null) {
                break;
            }
            // Only the top screen is resumed, so only it needs pause and stop before destroy; one
            // below is already stopped.
            boolean top = done == stack.peek();
            stack.remove(done);
            (top ? done.pause().stop() : done).destroy();
            System.out.println("finished: " + done.get().getClass().getName());
            ActivityController<? extends Activity> caller = callers.remove(done);
            // The result is kept only while the caller is still open; an ended caller never comes
            // back to the top.
            if (caller != null && stack.contains(caller)) {
                results.computeIfAbsent(caller, k -> new ArrayList<>()).add(done.get());
            }
            // When the top ends, the screen below restarts, gets its waiting results and resumes;
            // an empty stack leaves report to say no activity is open.
            if (top && !stack.isEmpty()) {
                ActivityController<? extends Activity> back = stack.peek();
                back.restart();
                deliverResults(back);
                back.resume();
            }
        }
        // Reached when nothing is started or finishing, or after 50 rounds.
        report();
    }

    /** Hands an activity coming back to the top the results its finished callees left it. */
    private void deliverResults(ActivityController<? extends Activity> back) {
        for (Activity child : results.getOrDefault(back, new ArrayList<>())) {
            try {
                // The child's launching intent is matched against the caller's for-result requests
                // to find the request code; with no match the shadow throws.
                shadowOf(back.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no one waits for its result
            }
        }
        // Removed after delivery, so a later return to the top doesn't deliver the same results
        // twice.
        results.remove(back);
    }

    /**
     * Creates each service the app started (once, until it stops itself) and hands it the start intent, as Android
     * does.
     */
    @SuppressWarnings("unchecked")
    private boolean startServices() throws Exception {
        boolean started = false;
        // a service that stopped itself is ended by the system (an IntentService stops per intent: kept); a later
        // start makes it anew
        services.values().removeIf(c -> !(c.get() instanceof IntentService) && shadowOf(c.get()).isStoppedBySelf()
                && c.destroy() != null);
        // Drains every recorded start; each is removed as it is returned.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // A start without a component names no service and is dropped.
            if (i.getComponent() == null) {
                continue;
            }
            ServiceController<? extends Service> c = services.get(i.getComponent().getClassName());
            if (c == null) {
                // create runs once per instance; every start, the first included, goes through
                // startCommand.
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create();
                services.put(i.getComponent().getClassName(), c);
                System.out.println("service: " + i.getComponent().getClassName());
            }
            System.out.println("service start: " + i.getComponent().getShortClassName()
                    + (i.getAction() != null ? " " + i.getAction() : "")
                    + (i.hasExtra("type") ? " type " + i.getStringExtra("type") : ""));
            // Ids count across all services: the third start of any service gets 3.
            c.withIntent(i).startCommand(0, ++serviceStarts);
            started = true;
        }
        return started;
    }

    private void apply(String action) throws Exception {
        System.out.println("action: " + action);
        // Read once before the action; the settle at the end follows whatever screen the action
        // leads to.
        Activity a = current();
        if (action.startsWith("tap:")) {
            // find waits for the view; a disabled one is reported and not tapped.
            View v = find(a, action.substring(4));
            if (v.isEnabled()) {
                v.performClick();
            } else {
                System.out.println("  (not enabled)");
            }
        } else if (action.startsWith("type:")) {
            String spec = action.substring(5);
            // Split at the first '=', so the text may hold '=' but the id may not.
            int eq = spec.indexOf('=');
            View field = find(a, spec.substring(0, eq));
            String text = spec.substring(eq + 1);
            if (text.contains("$CODE")) {
                // lastPassCode is the StandInServer's last code, so the typed code matches the one
                // it sent.
                text = text.replace("$CODE", String.valueOf(server.lastPassCode));
            }
            (field instanceof TextView ? (TextView) field : firstEditText(field)).setText(text);
        } else if (action.startsWith("swipe:")) {
            ViewPager pager = (ViewPager) find(a, action.substring(6));
            // No smooth scroll, so the page changes at once without waiting on an animation.
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        } else if (action.startsWith("swipe-back:")) {
            ViewPager pager = (ViewPager) find(a, action.substring(11));
            pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        } else if (action.startsWith("pick:")) {
            pick(a.getWindow().getDecorView(), action.substring(5));
        } else if (action.equals("relaunch")) {
            // the person leaves every screen, then opens the app again from the launcher
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.pop();
                callers.remove(top);
                top.pause().stop().destroy();
            }
            // open settles by itself, so this returns before the pass and settle below.
            open(launch);
            return;
        } else if (action.equals("back")) {
            // When the screen lets back finish it, the settle below ends it and resumes the one
            // beneath.
            a.onBackPressed();
        } else if (action.startsWith("wait:")) {
            // Passes that many milliseconds of wall-clock time, firing any alarm due meanwhile.
            pass(Long.parseLong(action.substring(5)));
        } else if (action.startsWith("location:")) {
            // the phone's position, a device part: the platform's LocationManager reports it to its listeners
            String[] latLng = action.substring(9).split(",");
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(Double.parseDouble(latLng[0]));
            l.setLongitude(Double.parseDouble(latLng[1]));
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(l);
        } else if (action.startsWith("open:")) {
            // what another part of the app does (for a screen nothing in the tree starts): an intent to the class
            // named after the package, with string extras NAME=VALUE
            String[] parts = action.substring(5).split(",");
            // parts[0] starts with '.', so "open:.SomeActivity,k=v" targets the package name plus
            // ".SomeActivity" with the string extra k=v.
            Intent intent = new Intent().setClassName(a.getPackageName(), a.getPackageName() + parts[0]);
            for (int i = 1; i < parts.length; i++) {
                intent.putExtra(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
            }
            // Only recorded; the settle below opens it.
            a.startActivity(intent);
        } else if (action.equals("home")) {
            // the home button: the top screen pauses and stops, the app goes to the back
            stack.peek().pause().stop();
        } else if (action.equals("launcher")) {
            // the app's icon in the launcher: its task comes back to the front and the top screen restarts
            stack.peek().restart().resume();
            // a was read as the top before the restart, so this names the screen brought back.
            System.out.println("activity: " + a.getClass().getName() + " (again)");
        } else if (action.startsWith("dialog:")) {
            // the row or button that shows TEXT in the dialog on the screen
            pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action.substring(7));
        } else if (action.startsWith("image:")) {
            // the gallery or camera the app asked for answers with a small picture (a PNG it wrote)
            String[] size = action.substring(6).split("x");
            // ARGB_8888 of the given size, filled with one colour and written as PNG, where the
            // quality 100 has no effect.
            Bitmap picture = Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            File f = new File(a.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Drains every for-result request and keeps the last, the most recent one the screen
            // made.
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = null;
            for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                asked = r;
            }
            // Answers that request directly with RESULT_OK and a file Uri of the PNG in the cache
            // directory.
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        } else if (action.equals("checkin")) {
            // the server asks the signed-in phone for its place (a CHECKIN push on the socket)
            server.getSocketServer().push(com.callenor.sos.manager.LocalUser.getSharedInstance().getAccountId(), "CHECKIN",
                    new org.bson.Document());
        } else if (action.startsWith("sos-from:") || action.startsWith("checkin-from:")) {
            // a second phone with an account the stand-in holds: its SOS to this phone's account from LAT,LNG, or
            // that SOS's next place
            String[] f = action.substring(action.indexOf(':') + 1).split("[=,]");
            if (!phones.containsKey(f[0])) {
                phones.put(f[0], new SecondPhone(server, server.findByAccount(f[0])));
            }
            double lat = Double.parseDouble(f[1]);
            double lng = Double.parseDouble(f[2]);
            if (action.startsWith("sos-from:")) {
                // Sent only to this phone's signed-in account, stamped with the current wall-clock
                // time.
                phones.get(f[0]).sos(System.currentTimeMillis(),
                        Collections.singletonList(LocalUser.getSharedInstance().getAccountId()), lat, lng);
            } else {
                phones.get(f[0]).checkin(lat, lng);
            }
        } else if (action.equals("drop-socket")) {
            // the server drops every open socket connection
            server.getSocketServer().dropAll();
        } else if (action.startsWith("gcm:")) {
            // a push message, handed to the app's GCM service as the GCM library's receiver does
            RuntimeEnvironment.getApplication().startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .setClassName(RuntimeEnvironment.getApplication(), "com.callenor.sos.GCMIntentService")
                    .putExtra("content", action.substring(4)));
        } else if (action.startsWith("broadcast:")) {
            // The action alone, with no extras.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action.substring(10)));
        } else {
            // An AssertionError, so run's RuntimeException catch lets it through and the test
            // fails.
            throw new AssertionError("unknown action: " + action);
        }
        // Every action but relaunch ends with half a second and a settle.
        pass(500);
        settle();
    }

    /**
     * Lets time pass on the main looper's clock and for the background work (the server's answers); the system's
     * alarms go off when their time (the wall clock the app sets them on) comes.
     */
    private static void pass(long ms) throws Exception {
        // Alarms are checked against the wall clock, because the app sets them in wall-clock time.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Each step advances the looper's clock 100 ms and sleeps 100 ms so background threads
            // progress; pass(1000) is about ten steps.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
            // At most one alarm fires per step; several due together go off on successive steps.
            if (due != null && due.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.getNextScheduledAlarm().operation.send();
            }
        }
    }

    /** The view with that id on the current screen; a screen still on its way (a busy machine) gets ten seconds. */
    private View find(Activity a, String idName) throws Exception {
        // The app's own id first, then the framework's, for views with an android:id.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(idName, "id", "android");
        }
        // Looks on current(), not a, because pass and settle may bring up another screen; 50 tries
        // of 200 ms each make the ten seconds.
        for (int wait = 0; current().getWindow().getDecorView().findViewById(id) == null; wait++) {
            if (wait == 50) {
                throw new AssertionError("no view " + idName + " on " + current().getClass().getSimpleName());
            }
            pass(200);
            settle();
        }
        return current().getWindow().getDecorView().findViewById(id);
    }

    /** Taps the row or control that shows the text: a list's row as its item, else the nearest clickable view. */
    private static void pick(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs toward the root: the first clickable view is clicked, and a view whose parent is
        // an AdapterView is clicked as that list's item at its position; reaching the root does
        // nothing.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.isClickable()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** Whether a person sees the view: visible and on the screen (not on a pager's page beside the shown one). */
    private static boolean shown(View v) {
        // Robolectric's WebView lays itself out at 0x0: it is seen where its parent is
        return v.getVisibility() == View.VISIBLE && (v.getGlobalVisibleRect(new android.graphics.Rect())
                || v instanceof WebView && shown((View) v.getParent()));
    }

    /**
     * Depth first in child order; a hidden view hides its whole subtree, and the match is on the
     * whole text or content description.
     */
    private static View withText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                || v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text field inside a compound field (a field with its clear button, say). */
    private static EditText firstEditText(View v) {
        // Depth first; null when the view holds no EditText.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Prints the texts that appeared or went since the last step, and saves the screen. */
    private void report() throws Exception {
        Activity a = current();
        if (a == null) {
            System.out.println("no activity is open");
            return;
        }
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Looked up by the app's id named map; only a FragmentActivity can hold the fragment.
        Fragment map = a instanceof FragmentActivity ? ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(a.getResources().getIdentifier("map", "id", a.getPackageName())) : null;
        if (map instanceof SupportMapFragment && ((SupportMapFragment) map).getMap() != null) {
            googleMap(((SupportMapFragment) map).getMap(), texts);
        }
        // Compared as list membership, so a text repeated on the screen is reported once.
        for (String t : texts) {
            if (!lastTexts.contains(t)) {
                System.out.println("  + " + t);
            }
        }
        for (String t : lastTexts) {
            if (!texts.contains(t)) {
                System.out.println("  - " + t);
            }
        }
        lastTexts = texts;
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Printed once, when a new dialog is showing.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  dialog: " + dialogTexts);
        }
        for (Notification n : shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (!notifications.add(n)) {
                continue;
            }
            List<String> parts = new ArrayList<>();
            // Ticker, info text and sub text, whichever are set, with newlines turned to spaces so
            // each notification prints on one line.
            for (CharSequence t : new CharSequence[] {n.tickerText, n.extras.getCharSequence(Notification.EXTRA_INFO_TEXT),
                    n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)}) {
                if (t != null) {
                    parts.add(t.toString().replace('\n', ' '));
                }
            }
            System.out.println("  notification: " + String.join(" | ", parts));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A root not laid out yet has width 0; 480x800 is used then, so drawing still gives an
        // image.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Numbered in step order: the third screenshot of SplashActivity is 03-SplashActivity.png.
        File f = new File(shots, String.format("%02d-%s.png", ++shotCount, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + f.getPath());
        SystemClock.sleep(0);
    }

    private static void collect(View v, List<String> texts) {
        if (!shown(v)) {
            return;
        }
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
            // Robolectric's WebView fetches nothing: the address it was asked to load
            texts.add("web page: " + shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
            // a page the app fetched itself and handed to the WebView: its address and text
            texts.add("web page: " + shadowOf((WebView) v).getLastLoadDataWithBaseURL().baseUrl + " with text: "
                    + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.replaceAll("(\\s*<[^>]*>\\s*)+", " ").trim());
        }
        if (v instanceof MapView) {
            baiduMap((MapView) v, texts);
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A view without an id, or with one that names no resource, prints as "?".
            String name = "?";
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // a view without a resource id
            }
            // Entries read "name: text", so the same text under two ids makes two entries.
            texts.add(name + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The map SDK stand-ins draw nothing: what the screen put on a Google map. */
    private static void googleMap(GoogleMap map, List<String> texts) {
        for (Marker m : map.getMarkers()) {
            // A resource icon prints as its resource name, a default marker as its hue, and no
            // icon as none.
            texts.add("map marker " + (m.getTitle() == null ? "(no title)" : "\"" + m.getTitle() + "\"") + " at "
                    + point(m.getPosition()) + ", icon " + (m.getIcon() == null ? "none" : m.getIcon().getResourceId() != 0
                    ? resourceName(m.getIcon().getResourceId()) : "marker of hue " + m.getIcon().getHue()));
        }
        for (Polyline line : map.getPolylines()) {
            List<String> points = new ArrayList<>();
            for (LatLng p : line.getPoints()) {
                points.add(point(p));
            }
            texts.add("map route: " + String.join(" -> ", points));
        }
        // The camera target and zoom, so a screen that moves the map shows up as a changed text.
        texts.add("map centre: " + point(map.getCameraPosition().target) + ", zoom " + map.getCameraPosition().zoom);
    }

    /** What the screen put on a Baidu map: its location overlays, routes and centre. */
    private static void baiduMap(MapView map, List<String> texts) {
        for (com.baidu.mapapi.map.Overlay o : map.getOverlays()) {
            if (o instanceof MyLocationOverlay && ((MyLocationOverlay) o).getMyLocation() != null) {
                LocationData d = ((MyLocationOverlay) o).getMyLocation();
                Drawable icon = ((MyLocationOverlay) o).getMarker();
                // A null marker means none was set on the overlay.
                texts.add("map location at " + d.latitude + "," + d.longitude + ", icon "
                        + (icon == null ? "the SDK's own" : resourceName(shadowOf(icon).getCreatedFromResId())));
            } else if (o instanceof RouteOverlay && ((RouteOverlay) o).getRoute() != null) {
                MKRoute r = ((RouteOverlay) o).getRoute();
                // Only the route's start and end are printed, not the points between.
                texts.add("map route: " + point(r.getStart()) + " -> " + point(r.getEnd()));
            }
        }
        texts.add("map centre: " + point(map.getMapCenter()) + ", zoom " + map.getZoomLevel());
    }

    private static String point(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    private static String point(GeoPoint p) {
        // GeoPoints hold millionths of a degree: 39915000 prints as 39.915.
        return p.getLatitudeE6() / 1e6 + "," + p.getLongitudeE6() / 1e6;
    }

    private static String resourceName(int id) {
        // Just the entry name, without package or type: R.drawable.pin prints as pin.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }
}
