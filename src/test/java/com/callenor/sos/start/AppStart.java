package com.callenor.sos.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The start: what Android does at launch, with Robolectric as the host. It starts the stand-in server, launches the
 * manifest's launcher activity in the manifest's application, follows the activities the app starts, and applies a
 * person's actions from -Dactions (separated by ';'):
 * tap:ID, type:ID=TEXT, back, wait:MILLIS, broadcast:ACTION. It prints each activity reached and what changed, and
 * saves a PNG of each screen in -Dshots (default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private StandInServer server;
    private File shots;
    private int shotCount;
    private List<String> lastTexts = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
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
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.getComponentName();
        launch.setComponent(launcher);
        open(launch);
        String actions = System.getProperty("actions", "");
        for (String action : actions.split(";")) {
            if (!action.trim().isEmpty()) {
                apply(action.trim());
            }
        }
        System.out.println("screenshots in " + shots.getAbsolutePath());
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.push(c);
        c.setup();
        System.out.println("activity: " + type.getName());
        settle();
    }

    /** Runs the main looper and background work, then follows activities started and finished. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Application app = RuntimeEnvironment.getApplication();
            Intent next = current() == null ? null : shadowOf(current()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
            if (current() != null && current().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                System.out.println("finished: " + done.get().getClass().getName());
                if (current() != null) {
                    stack.peek().restart().resume();
                }
                continue;
            }
            break;
        }
        report();
    }

    private void apply(String action) throws Exception {
        System.out.println("action: " + action);
        Activity a = current();
        if (action.startsWith("tap:")) {
            View v = find(a, action.substring(4));
            v.performClick();
        } else if (action.startsWith("type:")) {
            String spec = action.substring(5);
            int eq = spec.indexOf('=');
            ((TextView) find(a, spec.substring(0, eq))).setText(spec.substring(eq + 1));
        } else if (action.equals("back")) {
            a.onBackPressed();
        } else if (action.startsWith("wait:")) {
            long ms = Long.parseLong(action.substring(5));
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        } else if (action.startsWith("broadcast:")) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action.substring(10)));
        } else {
            throw new IllegalArgumentException("unknown action: " + action);
        }
        settle();
    }

    private View find(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(idName, "id", "android");
        }
        View v = a.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " on " + a.getClass().getSimpleName());
        }
        return v;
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
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File f = new File(shots, String.format("%02d-%s.png", ++shotCount, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + f.getPath());
        SystemClock.sleep(0);
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String name = "?";
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // a view without a resource id
            }
            texts.add(name + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
