/*
 * Robolectric tests that drive ProfileActivity and the screens it starts against a StandInServer
 * holding one signed-in account. They check both the server's account record and what the screens
 * show. Robolectric does not run the activity stack itself, so open builds each started screen
 * from the intent its host recorded, and returnTo feeds that screen's result back to the host. The
 * main test walks through name, status, sex, area, photo upload and removal, a restart with a
 * stale local copy, and log-out to the intro. The other tests check that on Wi-Fi the profile
 * update goes over HTTPS, and that the editors cut input to their limits.
 */
package com.callenor.sos.activity.setting;

import static com.callenor.sos.TestRuns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.activity.TaskRootActivity;
import com.callenor.sos.activity.intro.IntroActivity;
import com.callenor.sos.activity.media.PickMediaActivity;
import com.callenor.sos.activity.media.editimage.ImageEditorActivity;
import com.callenor.sos.constant.AreaConst;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

/**
 * Profile and settings: ProfileActivity with its editors, the area picker, the photo through
 * PickMediaActivity and ImageEditorActivity, and log-out, against the stand-in server. The test opens the profile
 * for an account the stand-in holds (the start's walk opens it from the More tab) and follows the intents the
 * screens build from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Created before each test and stopped after it. Its request logs (requests, secureRequests)
     * are what the assertions count.
     */
    private StandInServer server;
    /**
     * The server's own record of the account. The tests read its fields directly to see what the
     * app sent.
     */
    private StandInServer.Account account;

    @Before
    public void signedUpUser() throws Exception {
        // The server is started on the two ports passed here before any screen is built.
        server = new StandInServer();
        server.start(80, 9321);
        account = new StandInServer.Account();
        account.accountId = 1001;
        account.account = "mina01";
        account.nickName = "Mina";
        account.phoneNumber = "5551234567";
        account.countryCode = "1";
        account.sessionId = "s1";
        // The account is registered with the server under its id. The same id and session then go
        // into LocalUser with status AllDone, so the screens act as they would for a user who has
        // finished sign-up.
        server.accounts.put(account.accountId, account);
        LocalUser user = LocalUser.getSharedInstance();
        user.setAccountId(account.accountId);
        user.setSessionId(account.sessionId);
        user.setNickName(account.nickName);
        user.setAuthenticationStatus(AuthenticationStatus.AllDone);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void changesReachTheAccountShowAfterARestartAndLogOutLeadsToTheIntro() throws Exception {
        // setup() takes the activity through create, start and resume. The single request it makes
        // on opening is awaited before anything is tapped, so later request counts start from a
        // known value.
        ActivityController<ProfileActivity> first = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = first.get();
        waitFor(() -> server.requests.size() == 1);

        profile.findViewById(R.id.nameTab).performClick();
        // The tab click only records a start-for-result; open then builds the editor from that
        // intent.
        EditProfileNameActivity name = open(profile, EditProfileNameActivity.class);
        editText(name, R.id.input_profile_name).setText("Mina Park");
        tapSave(name, R.string.edit_profile_editname_save_button);
        // Once the editor's result is delivered, the new name must be in both the server record
        // and the profile's label.
        returnTo(profile, name);
        assertEquals("Mina Park", account.nickName);
        assertEquals("Mina Park", text(profile, R.id.nickName));

        profile.findViewById(R.id.statusMessageTab).performClick();
        EditProfileStatusMessageActivity status = open(profile, EditProfileStatusMessageActivity.class);
        editText(status, R.id.input_profile_status_message).setText("Out hiking");
        tapSave(status, R.string.edit_profile_editname_save_button);
        returnTo(profile, status);
        assertEquals("Out hiking", account.statusMessage);
        assertEquals("Out hiking", text(profile, R.id.infoView));

        profile.findViewById(R.id.female).performClick();
        // Tapping the female box sends "w" to the server and stores it under SOS_sex. Both are
        // polled, because neither is set at the moment of the click.
        waitFor(() -> "w".equals(account.sex));
        waitFor(() -> "w".equals(LocalUser.getSharedInstance().getPreferences().getString("SOS_sex", "")));
        // a tap on the box already checked keeps it checked and sends nothing
        int sent = server.requests.size();
        profile.findViewById(R.id.female).performClick();
        assertTrue(((CheckBox) profile.findViewById(R.id.female)).isChecked());
        assertFalse(profile.isMale);
        // The pause and a looper run give any stray request time to be sent before the count is
        // compared.
        Thread.sleep(300);
        idle();
        assertEquals(sent, server.requests.size());

        // nothing in the code opens the area picker: it is started on its own
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        // Lets the picker fill its lists before items are clicked: position 4 of the province
        // list, then position 1 of the city list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ListView) area.findViewById(R.id.provinceList)).performItemClick(null, 4, 4);
        ((ListView) area.findViewById(R.id.cityList)).performItemClick(null, 1, 1);
        tapSave(area, R.string.confirm);
        waitFor(area::isFinishing);
        // Builds the expected address by indexing AreaConst the same way the clicks did: the fifth
        // province, its second city, and the first entry of that city's third-level list, joined
        // by spaces.
        String region = AreaConst.mAreaLeftNames[4] + " " + AreaConst.mAreaMiddleNames[4][1] + " " + AreaConst.mAreaRightNames[4][1][0];
        assertEquals(region, account.address);

        // the phone's SD card, and the gallery answering with a small picture
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the external storage directory free space, so the photo path finds a usable card.
        // The three numbers are the block count, free blocks and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG made in memory is served as the content of the gallery URI, so the app
        // reads a real image when it opens that URI.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        profile.findViewById(R.id.thumbnail).performClick();
        // Row 0 of the photo menu is the gallery.
        photoMenu(0);
        PickMediaActivity pick = open(profile, PickMediaActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // PickMediaActivity launches the gallery for a result. The test answers that launch with
        // RESULT_OK and the picture URI as data.
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        ImageEditorActivity editor = open(pick, ImageEditorActivity.class);
        // Waits until the editor has loaded one preview, then confirms with the bottom-right
        // button. Each result is then passed back down the chain: editor to picker, then picker to
        // profile.
        waitFor(() -> ImageEditorActivity.getPreviews(editor).size() == 1);
        editor.findViewById(R.id.bottom_right_button).performClick();
        returnTo(pick, editor);
        returnTo(profile, pick);
        // The upload is complete once the app fetches the photo back at the path for account 1001.
        // By then the local user shows the server's URL, and the server holds a photo under that
        // id.
        waitFor(() -> server.requests.contains("GET www.sosapp.example/photos/1001.jpg"));
        assertEquals(account.profileImageUrl, LocalUser.getSharedInstance().getProfileImageUrlOrTemp());
        assertTrue(server.photos.containsKey("1001"));

        profile.findViewById(R.id.thumbnail).performClick();
        // Row 2 deletes the photo, which empties the URL both locally and on the server.
        photoMenu(2);
        waitFor(() -> LocalUser.getSharedInstance().getProfileImageUrlOrTemp().isEmpty());
        assertEquals("", account.profileImageUrl);

        // a restart with an old local copy: the profile comes back from the account
        first.pause().stop().destroy();
        LocalUser.getSharedInstance().setNickName("Mina");
        LocalUser.getSharedInstance().setStatusMessage("");
        LocalUser.getSharedInstance().getPreferences().setString("SOS_sex", "m");
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ProfileActivity again = profile;
        waitFor(() -> "Mina Park".equals(text(again, R.id.nickName)));
        assertEquals("Out hiking", text(profile, R.id.infoView));
        assertTrue(((CheckBox) profile.findViewById(R.id.female)).isChecked());
        // The region was not reset, so this checks that choosing the area stored it under
        // SOS_Region.
        assertEquals(region, LocalUser.getSharedInstance().getPreferences().getString("SOS_Region", ""));

        profile.findViewById(R.id.logout).performClick();
        // Log-out asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A confirmed log-out finishes the profile, drops the status to NothingDone and starts
        // TaskRootActivity. That activity is then built from the same intent and must finish
        // itself within the idled time.
        assertTrue(profile.isFinishing());
        assertEquals(AuthenticationStatus.NothingDone, LocalUser.getSharedInstance().getAuthenticationStatus());
        Intent root = shadowOf(profile).getNextStartedActivity();
        assertEquals(TaskRootActivity.class.getName(), root.getComponent().getClassName());
        Activity task = Robolectric.buildActivity(TaskRootActivity.class, root).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(task.isFinishing());

        // the person opens the app again
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The empty loop above drains the application's started-activity queue, so the check below
        // sees only what this launch starts. SplashActivity, opened with the launcher intent, must
        // lead a logged-out user to IntroActivity.
        Intent launch = profile.getPackageManager().getLaunchIntentForPackage(profile.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(IntroActivity.class.getName());
        });
    }

    @Test
    public void onWifiTheProfileUpdateWithTheSessionGoesOverHttps() throws Exception {
        // Reports a connected Wi-Fi network as the active one before the profile is built.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the box tapped below is not the one already checked, whatever an earlier test left
        LocalUser.getSharedInstance().getPreferences().setString("SOS_sex", "m");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The first request is awaited so the sex change is the next update sent, and it must
        // appear in the server's secure request log.
        waitFor(() -> server.requests.size() == 1);
        profile.findViewById(R.id.female).performClick();
        waitFor(() -> "w".equals(account.sex));
        assertTrue(server.secureRequests.contains("POST www.sosapp.example/api/account/profile_update.json"));
    }

    @Test
    public void editorsCutToTheirLimitsAndAnEmptyNameIsNotSent() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> server.requests.size() == 1);

        profile.findViewById(R.id.nameTab).performClick();
        EditProfileNameActivity name = open(profile, EditProfileNameActivity.class);
        // A 25-letter name is cut to its first 20 letters. The counter label shows its prefix
        // string followed by the kept text.
        editText(name, R.id.input_profile_name).setText("abcdefghijklmnopqrstuvwxy");
        assertEquals("abcdefghijklmnopqrst", editText(name, R.id.input_profile_name).getText().toString());
        assertEquals(name.getString(R.string.name_text_count) + "abcdefghijklmnopqrst", text(name, R.id.textcount_profile_name));
        // A name of only spaces counts as empty. Saving shows the validation message, keeps the
        // editor open and sends nothing, so the count stays at the one opening request and the
        // server's name is unchanged.
        editText(name, R.id.input_profile_name).setText("   ");
        tapSave(name, R.string.edit_profile_editname_save_button);
        Thread.sleep(300);
        idle();
        assertEquals(View.VISIBLE, name.findViewById(R.id.empty_name_textview).getVisibility());
        assertEquals(name.getString(R.string.empty_name_validation_message), text(name, R.id.empty_name_textview));
        assertFalse(name.isFinishing());
        assertEquals(1, server.requests.size());
        assertEquals("Mina", account.nickName);

        profile.findViewById(R.id.statusMessageTab).performClick();
        EditProfileStatusMessageActivity status = open(profile, EditProfileStatusMessageActivity.class);
        // Builds 70 digits by repeating 0123456789 seven times; the status editor keeps only the
        // first 60.
        StringBuilder seventy = new StringBuilder();
        while (seventy.length() < 70) {
            seventy.append("0123456789");
        }
        editText(status, R.id.input_profile_status_message).setText(seventy);
        assertEquals(seventy.substring(0, 60), editText(status, R.id.input_profile_status_message).getText().toString());
        assertEquals(status.getString(R.string.status_message_text_count) + seventy.substring(0, 60),
                text(status, R.id.textcount_profile_status_message));
    }

    /** Opens the screen that host started for a result, from the intent host built. */
    private static <T extends Activity> T open(Activity host, Class<T> screen) {
        // Runs pending main-looper work first so the click's start request is recorded. The
        // started class is checked, then the screen is built with that same intent so its extras
        // reach the new screen.
        idle();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Once the screen has finished, hands its result to the screen that started it. */
    private static void returnTo(Activity host, Activity screen) throws InterruptedException {
        // After the screen finishes, its result code and data are delivered along with the intent
        // that started it, which Robolectric uses to match the host's request code.
        waitFor(screen::isFinishing);
        Intent started = screen.getIntent();
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The title bar's button with that label. */
    private static void tapSave(Activity screen, int label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window's content descriptions for the label, which is how the
        // title-bar buttons are found. The first match is clicked; with no match, get(0) throws.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(label), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /** Taps a row of the photo menu (gallery, camera, delete). */
    private static void photoMenu(int row) {
        idle();
        // The menu is the latest dialog, and its list is found by walking the dialog's view tree.
        // Looper runs before and after let the dialog show and the tap be handled.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, row, row);
        idle();
    }

    private static ListView listIn(View view) {
        // Depth-first search through ViewGroups that are not ListViews themselves, returning the
        // first ListView found. A leaf view that is not a ListView gives null.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    private static android.widget.EditText editText(Activity screen, int id) {
        // Text fields sit inside EditTextWithClearButtonWidget, so the inner EditText is taken
        // from the widget with that id.
        return ((EditTextWithClearButtonWidget) screen.findViewById(id)).getEditText();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
