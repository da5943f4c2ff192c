/*
 * Covers three small screens that act on an intent and then finish. A link in a message is linked
 * by LinkifyHelper; its tap opens LinkifyControlActivity, which shows a confirming dialog and
 * opens the link only on the positive button. A notification's intent opens its "url" extra
 * straight away. FileDownloadHelperActivity is driven with download listeners and handlers placed
 * into FileDownloadManager's private maps, then cancels a download or opens a file by its type.
 * Results are read from the intents each activity started and from the latest toast.
 */
package com.callenor.sos.activity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.chat.DownloadProgressListener;
import com.callenor.sos.activity.file.FileDownloadHelperActivity;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.FileDownloadManager;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.LinkifyHelper;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A linked URL opens through the confirming link screen, a notification's tap opens its link, and the
 * download helper aborts and opens a file.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperScreensTest {

    /**
     * Activity starts made from a span's click are read from the application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void linkOpensOnlyAfterConfirmation() {
        // The whole flow runs twice, with a new activity and text each time: once refused
        // (negative button) and once accepted (positive button).
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // a web link in a message is linked to the internal scheme that asks first; tapping it starts the link screen
            TextView text = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
            text.setText("see http://www.example.org/page now");
            // One URLSpan is expected on the web address in the text.
            LinkifyHelper.linkifyView(text, true);
            URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
            assertEquals(1, links.length);
            links[0].onClick(text);
            Intent tap = shadowOf(app).getNextStartedActivity();
            // The tap's intent is checked by resolving it through the package manager, because it
            // targets a link scheme rather than naming a class.
            assertEquals(LinkifyControlActivity.class.getName(),
                    app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

            LinkifyControlActivity screen = Robolectric.buildActivity(LinkifyControlActivity.class, tap).setup().get();
            // The screen shows its dialog from the main looper, so the looper is run before the
            // dialog is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(app.getString(R.string.LinkifyCwmfirnFmt2), shadowOf(dialog).getMessage().toString());
            // Nothing may open before a button is pressed.
            assertNull(shadowOf(screen).getNextStartedActivity());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (button == DialogInterface.BUTTON_POSITIVE) {
                // Accepting opens ACTION_VIEW for the exact URL that was linked.
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals("http://www.example.org/page", opened.getDataString());
            } else {
                // Refusing opens nothing and closes the screen.
                assertNull(opened);
                assertTrue(screen.isFinishing());
            }
        }
    }

    @Test
    public void notificationTapOpensItsLink() {
        LocalUser user = LocalUser.getSharedInstance();
        // The user is put in a signed-in state (session key, pch, AllDone) before the notification
        // screen starts.
        user.setSessionKey("5e55");
        user.setPch(1001L);
        user.setAuthenticationStatus(AuthenticationStatus.AllDone);
        // a push with a link, as the notification builds its tap
        Intent tap = IntentManager.createSosNotificationIntent(app, "com.callenor.sos.action.ACTION_LINK_URL")
                .putExtra("url", "http://www.example.org/news");
        // setup() runs onCreate, where the screen is expected to open the link and finish without
        // waiting for input.
        NotificationControlActivity screen = Robolectric.buildActivity(NotificationControlActivity.class, tap).setup().get();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.org/news", opened.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadHelperAbortsAndOpens() throws Exception {
        // a download of a chat file, registered as the chat screens would
        final boolean[] cancelled = {false};
        final int[] ended = {-1};
        // Both entries use download id 7, which the abort intent names.
        put("chatActivities", 7L, (DownloadProgressListener) () -> cancelled[0] = true);
        put("handlers", 7L, new Handler(Looper.getMainLooper(), msg -> {
            ended[0] = msg.what;
            return true;
        }));
        FileDownloadHelperActivity abort = Robolectric.buildActivity(FileDownloadHelperActivity.class,
                FileDownloadHelperActivity.createDownloadAbortIntent(7L, app)).setup().get();
        // The handler's message is delivered only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(abort.isFinishing());
        assertTrue(cancelled[0]);
        assertEquals(0, ended[0]);
        assertEquals(app.getString(R.string.download_canceled), ShadowToast.getTextOfLatestToast());

        // The .pdf ending is what the expected type "application/pdf" goes with.
        String path = "file:///sdcard/Download/report.pdf";
        FileDownloadHelperActivity open = Robolectric.buildActivity(FileDownloadHelperActivity.class,
                FileDownloadHelperActivity.createFileOpenIntent(path, app)).setup().get();
        Intent view = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(path, view.getDataString());
        assertEquals("application/pdf", view.getType());
        assertTrue(open.isFinishing());
        // no viewer for the file: the helper says so
        shadowOf(app).checkActivities(true);
        Robolectric.buildActivity(FileDownloadHelperActivity.class, FileDownloadHelperActivity.createFileOpenIntent(path, app)).setup();
        assertEquals("No app can open this file.", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private static void put(String map, long id, Object value) throws Exception {
        Field field = FileDownloadManager.class.getDeclaredField(map);
        field.setAccessible(true);
        ((Map<Long, Object>) field.get(FileDownloadManager.getInstance())).put(id, value);
    }
}
