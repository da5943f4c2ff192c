/*
 * Signs in a local user as account 1001 and lets GlobalApplication register its runtime receivers.
 * It then sends screen off, on and unlock broadcasts in rotation, idling after each, and checks
 * through the shadow application whether an activity start was recorded.
 * FriendListFragment.mJSONData is the static list the test sets as the recipients, changing it
 * between bursts.
 */
package com.callenor.sos.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callenor.sos.activity.SosSenderActivity;
import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SOS gesture's rules: fewer than five screen events, events spaced as wide as the code's 3 seconds,
 * or five events with no chosen recipient open nothing; five quick ones with a recipient open SosSenderActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {
    private GlobalApplication app;

    @Before
    public void start() throws Exception {
        LocalUser user = LocalUser.getSharedInstance();
        user.setAccountId(1001);
        user.setUserId(1001);
        user.setAuthenticationStatus(AuthenticationStatus.AllDone);
        user.resetPreferences();
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // the runtime receivers, ScreenReceiver among them, as the app's initialisation registers them
        app.runBackgroundTask();
        // Runs what runBackgroundTask posted, so the receivers are registered before the first
        // broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screen off, on and unlock broadcasts in turn, each right after the other. */
    private void screenEvents(int count) {
        String[] actions = {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT};
        for (int i = 0; i < count; i++) {
            // i % 3 cycles the actions: a count of 5 sends off, on, unlock, off, on, each
            // delivered at once by the idle below.
            app.sendBroadcast(new Intent(actions[i % 3]));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fewOrSlowEventsOrNoRecipientOpenNothing() throws Exception {
        JSONArray bob = new JSONArray().put(new JSONObject().put("userId", 1002L).put("name", "Bob"));
        FriendListFragment.mJSONData = bob;
        // Four events, one short of the five that open the screen.
        screenEvents(4);
        // a pause as wide as the code's 3-second spacing starts the count again
        Thread.sleep(3000);
        screenEvents(4);
        // Neither burst of four reached five, as the pause split them.
        assertNull(shadowOf(app).getNextStartedActivity());
        FriendListFragment.mJSONData = new JSONArray();
        // With the empty list, this event makes five quick ones together with the last four, yet
        // nothing may open.
        screenEvents(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        FriendListFragment.mJSONData = bob;
        // Five more with a recipient set: the next recorded start must be SosSenderActivity.
        screenEvents(5);
        assertEquals(SosSenderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
