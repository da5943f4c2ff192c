/*
 * Walks the pass lock through its whole life in one test: enabling it, a mismatched and then a
 * matched new code, the lock when the app returns to the front, a wrong and then a right unlock, a
 * change of code, and turning the lock off. Screens are driven with ActivityControllers, and each
 * screen an activity starts is built from the intent it recorded. over() and back() move the
 * controllers in Android's order when one screen covers or uncovers another. PasscodeManager's
 * stored code and GlobalApplication's locked flag are shared state checked between the steps.
 */
package com.callenor.sos.activity.passlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.util.PasscodeManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pass lock is set with a confirmed four-digit code, asked for when the app comes back, changed and turned off. */
@RunWith(RobolectricTestRunner.class)
public class PassLockTest {

    /**
     * Indexed by digit: KEYS[d] is the button for digit d.
     */
    private static final int[] KEYS = {R.id.passcode_0_button, R.id.passcode_1_button, R.id.passcode_2_button,
            R.id.passcode_3_button, R.id.passcode_4_button, R.id.passcode_5_button, R.id.passcode_6_button,
            R.id.passcode_7_button, R.id.passcode_8_button, R.id.passcode_9_button};

    private static void type(Activity activity, String code) {
        for (char digit : code.toCharArray()) {
            // digit - '0' turns '7' into 7; any character that is not a digit would fall outside
            // the array.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
        // the keypad takes input again after the screen's reset delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String description(Activity activity) {
        return ((TextView) activity.findViewById(R.id.passlock_description)).getText().toString();
    }

    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void setAskedOnReturnAndTurnedOff() {
        GlobalApplication app = GlobalApplication.getGlobalApplicationContext();
        // No code is stored at the start, so the checkbox begins unchecked and the enable row asks
        // for a new code.
        PasscodeManager.clearSession();

        // enable: with no code the switch row opens the set screen for a new code
        ActivityController<PassLockPreferenceActivity> prefs = Robolectric.buildActivity(PassLockPreferenceActivity.class).setup();
        CheckBox enabled = prefs.get().findViewById(R.id.passlock_enabledCheckBox);
        assertFalse(enabled.isChecked());
        prefs.get().findViewById(R.id.passlock_enableRow).performClick();
        Intent setIntent = nextStarted(prefs.get(), PassLockSetActivity.class);
        // Enabling passes NEW_PASSLOCK_KEY as true; changing the code later passes no such extra.
        assertTrue(setIntent.getBooleanExtra(PassLockSetActivity.NEW_PASSLOCK_KEY, false));

        // a confirmation that differs is refused and the code is asked for anew
        ActivityController<PassLockSetActivity> setScreen = over(prefs, Robolectric.buildActivity(PassLockSetActivity.class, setIntent));
        PassLockSetActivity set = setScreen.get();
        // The first entry only moves the screen on to ask for the code again.
        type(set, "1234");
        assertEquals(set.getString(R.string.passlock_description_input_code_again), description(set));
        // A different second code shows the mismatch text, keeps the screen open and stores
        // nothing.
        type(set, "5678");
        assertEquals(set.getString(R.string.passlock_codes_mismatch), description(set));
        assertFalse(set.isFinishing());
        assertFalse(PasscodeManager.checkSession());
        // the same code twice is kept
        type(set, "2468");
        type(set, "2468");
        assertTrue(set.isFinishing());
        assertTrue(PasscodeManager.checkSession());
        assertFalse(app.isLocked());
        back(setScreen, prefs);
        assertTrue(enabled.isChecked());
        assertTrue(prefs.get().findViewById(R.id.passlock_changeRow).isEnabled());
        // No lock screen opens on the way back, because the app never left the front.
        assertEquals(null, shadowOf(prefs.get()).getNextStartedActivity());

        // the app goes to the back: the lock closes; coming back to the front asks for the code
        prefs.pause().stop();
        // The app is expected to lock once the 600 ms of looper time after the stop have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(app.isLocked());
        // Coming back to the front, the preferences screen is expected to start PassLockActivity.
        prefs.restart().start().resume();
        ActivityController<PassLockActivity> lockScreen = over(prefs,
                Robolectric.buildActivity(PassLockActivity.class, nextStarted(prefs.get(), PassLockActivity.class)));
        PassLockActivity lock = lockScreen.get();
        // A wrong code asks again and keeps the app locked.
        type(lock, "1111");
        assertEquals(lock.getString(R.string.passlock_input_code_again), description(lock));
        assertFalse(lock.isFinishing());
        assertTrue(app.isLocked());
        type(lock, "2468");
        assertTrue(lock.isFinishing());
        assertFalse(app.isLocked());
        back(lockScreen, prefs);
        assertEquals(null, shadowOf(prefs.get()).getNextStartedActivity());

        // change opens the set screen for the existing lock and keeps the new code; disable clears the code
        prefs.get().findViewById(R.id.passlock_changeRow).performClick();
        Intent changeIntent = nextStarted(prefs.get(), PassLockSetActivity.class);
        assertFalse(changeIntent.hasExtra(PassLockSetActivity.NEW_PASSLOCK_KEY));
        ActivityController<PassLockSetActivity> changeScreen = over(prefs, Robolectric.buildActivity(PassLockSetActivity.class, changeIntent));
        // Entering the same code twice replaces 2468 with 1357.
        type(changeScreen.get(), "1357");
        type(changeScreen.get(), "1357");
        assertTrue(changeScreen.get().isFinishing());
        back(changeScreen, prefs);
        assertFalse(PasscodeManager.matchesPasscode("2468"));
        assertTrue(PasscodeManager.matchesPasscode("1357"));
        // With a code stored, the enable row turns the lock off and clears the code.
        prefs.get().findViewById(R.id.passlock_enableRow).performClick();
        assertFalse(PasscodeManager.checkSession());
        assertFalse(enabled.isChecked());
        assertFalse(prefs.get().findViewById(R.id.passlock_changeRow).isEnabled());
    }

    /** Android's order when a screen opens another on top of it. */
    private static <T extends Activity> ActivityController<T> over(ActivityController<?> below, ActivityController<T> top) {
        // The lower screen pauses, the upper one is created, started and resumed, and only then is
        // the lower one stopped.
        below.pause();
        top.setup();
        below.stop();
        return top;
    }

    /** Android's order when the top screen has finished. */
    private static void back(ActivityController<?> top, ActivityController<?> below) {
        // The finished screen pauses, the lower one comes back to the front, and only then is the
        // finished screen stopped and destroyed.
        top.pause();
        below.restart().start().resume();
        top.stop().destroy();
    }
}
