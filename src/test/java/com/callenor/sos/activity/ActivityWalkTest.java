/*
 * Walks every activity in the package's manifest and drives each one through Robolectric's full
 * start-up, using the intent its real callers would build. launchIntent picks that intent by
 * simple class name and prepares extras such as a real image file where a screen reads one; every
 * other activity gets a bare explicit intent. Failures are collected rather than thrown, so one
 * run reports every broken screen at once.
 */
package com.callenor.sos.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.callenor.sos.activity.file.FileDownloadHelperActivity;
import com.callenor.sos.activity.gallery.ImageItem;
import com.callenor.sos.activity.message.MessageActivity;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.util.IntentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Every activity the manifest declares is created, started and resumed in the manifest's application from
 * the intent its callers build, without a missing class, resource or fault on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWalkTest {

    @Test
    public void everyManifestActivityOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills the activities array from the manifest, so the walk covers exactly
        // the activities declared there.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // asSubclass throws ClassCastException for a declared class that is not an
                // Activity; like a missing class, this is recorded as a failure.
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                // setup runs create, start, post-create and resume and makes the window visible,
                // so a fault in any of these lifecycle steps surfaces here.
                Robolectric.buildActivity(cls, launchIntent(app, cls)).setup();
                // Runs the work the activity posted to the main looper during start-up, so a fault
                // in deferred work is charged to this activity and not to the next one.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                System.err.println(info.name + " failed:\n" + trace);
                failures.add(info.name + ": " + t);
            }
        }
        // Comparing against an empty list makes the assertion message name every failing activity
        // together with its exception.
        assertEquals(new ArrayList<String>(), failures);
    }

    /** The intent the app's own callers start the activity with. */
    private static Intent launchIntent(Application app, Class<? extends Activity> cls) throws Exception {
        // Matching is by simple name, so an activity with the same simple name in another package
        // gets the same intent.
        String name = cls.getSimpleName();
        if (name.equals("PickMediaActivity")) {
            return IntentManager.createPickImageForEditIntent(app, 102, 2);
        } else if (name.equals("ImageEditorActivity")) {
            // ImageEditorActivity reads the picked image from disk, so an 8 by 8 PNG is written to
            // the cache directory first and its path is passed in the ImageItem list.
            File image = new File(app.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<ImageItem> picked = new ArrayList<>();
            picked.add(new ImageItem(image.getAbsolutePath(), 0L));
            return IntentManager.createImageEditorIntent(app, 102, 2).putParcelableArrayListExtra("selectedImageList", picked);
        } else if (name.equals("MessageActivity") || name.equals("TransparentMessageActivity")) {
            return MessageActivity.createIntent(app, 1L, "Friend", "help", null, ChatMessageType.Text, true, null, 0, cls);
        } else if (name.equals("GoogleMapActivity") || name.equals("BaiduMapActivity")) {
            // The map screens take their location as one pipe-separated string in the "msg" extra.
            return new Intent(app, cls).putExtra("msg", "7|37.5665|126.978|1|Seoul|0|0|0|0");
        } else if (name.equals("NotificationControlActivity")) {
            return IntentManager.createNotificationIntent(app, "com.callenor.sos.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", 1L);
        } else if (name.equals("FileDownloadHelperActivity")) {
            return FileDownloadHelperActivity.createDownloadAbortIntent(1L, app);
        } else if (name.equals("EventActivity")) {
            return new Intent(app, cls).setData(Uri.parse(Actions.getLuckyAuctionUrl()));
        } else if (name.equals("FindAuthenticationNumberActivity")) {
            return FindAuthenticationNumberActivity.createIntent(app, "http://localhost/auth");
        }
        // Every activity not named above starts from a plain explicit intent with no extras.
        return new Intent(app, cls);
    }
}
