/*
 * Checks that the contacts tab of the main screen shows its empty layout when the phone has no
 * contacts. The contacts provider is registered with nothing in it, a user is signed in, and the
 * main screen is built. A friend update is then started directly with a callback that sets a flag.
 * The test waits until both the flag is set and the empty layout is visible, then checks that the
 * list and the other empty view are hidden.
 */
package com.callenor.sos.activity.friend;

import static com.callenor.sos.activity.friend.FriendTabsTest.account;
import static com.callenor.sos.activity.friend.FriendTabsTest.idle;
import static com.callenor.sos.activity.friend.FriendTabsTest.signIn;
import static com.callenor.sos.activity.friend.FriendTabsTest.tab;
import static com.callenor.sos.TestRuns.waitFor;
import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract;
import android.view.View;

import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.manager.FriendManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.contacts.StandInContactsProvider;

/** With no contacts on the phone, the contacts tab shows its empty view (with the invite button) once the friends are loaded. */
@RunWith(RobolectricTestRunner.class)
public class EmptyContactsTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
        // The provider is registered but nothing is added to it, so every contacts query comes
        // back empty.
        Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anEmptyContactListShowsTheEmptyView() throws Exception {
        signIn(account(server, 1001, "mina01", "5551234567"));
        MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
        idle();
        FriendSmsListFragment contactsTab = (FriendSmsListFragment) tab(main, 0);

        boolean[] synced = new boolean[1];
        FriendManager.getInstance().updateFriendsIfDue(() -> synced[0] = true, true, false);
        // Both conditions are needed: the empty layout may already be showing before the friend
        // update has run.
        waitFor(() -> synced[0] && contactsTab.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, contactsTab.expandableList.getVisibility());
        assertEquals(View.GONE, contactsTab.emptyView.getVisibility());
    }
}
