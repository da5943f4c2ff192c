/*
 * Tests the main screen's friend tabs and exposes helpers that the other test classes import.
 * Contacts go into StandInContactsProvider and accounts go into StandInServer, keyed by account
 * id; a contact whose phone number matches an account is listed as a friend. The test builds
 * MainTabFragmentActivity, finds the tab fragments by the pager's tags, switches tabs, and taps
 * friends to toggle them as SOS recipients. It then rebuilds the screen to see the stored choice
 * and sends an SOS to see the badge. signIn, account, tab, row and idle are static so that the
 * chat and contacts tests can reuse them.
 */
package com.callenor.sos.activity.friend;

import static com.callenor.sos.TestRuns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.widget.ExpandableListWidget;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.contacts.StandInContactsProvider;
import unnamed.SosReceiveTask;

/**
 * The main tabs list the phone's contacts and the registered friends among them; a tap on a friend makes
 * them an SOS recipient (stored in SOS_LIST) or takes them off; the tabs switch by tap and swipe and show badges.
 * The main screen's own start-up task (posted 200 ms after onCreate) starts the friend update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FriendTabsTest {

    private StandInServer server;
    private StandInContactsProvider contacts;

    @Before
    public void start() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
        // The provider instance is kept so that contacts can be added to it in each test.
        contacts = Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void contactsFriendsAndSosRecipientsInTheMainTabs() throws Exception {
        // Ann's and Bob's numbers match the accounts below and Cid's matches none, so the contacts
        // tab shows three rows and the friends tab two.
        contacts.addContact("Ann", "5550001111");
        contacts.addContact("Bob", "5550002222");
        contacts.addContact("Cid", "5550003333");
        signIn(account(server, 1001, "mina01", "5551234567"));
        account(server, 1002, "ann", "5550001111");
        account(server, 1003, "bob", "5550002222");

        // The controller is kept so that this screen can be torn down before the second one is
        // built.
        ActivityController<MainTabFragmentActivity> controller =
                Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
        MainTabFragmentActivity main = controller.get();
        idle();
        FriendSmsListFragment contactsTab = (FriendSmsListFragment) tab(main, 0);
        for (String name : List.of("Ann", "Bob", "Cid")) {
            assertNotNull(name, row(contactsTab.expandableList, name));
        }

        FriendListFragment friendsTab = (FriendListFragment) tab(main, 1);
        // The friend list fills only after the update reply arrives, so the test polls every 100
        // ms, up to 200 times.
        waitFor(Duration.ofMillis(100), 200, () -> friendsTab.friendItems.size() == 2);
        assertTrue(server.requests.toString().contains("/friends/update.json"));

        // the tabs switch by tap (what a tap on a tab indicator calls; Robolectric's TabHost keeps no indicator views)
        // and by swipe
        android.widget.TabHost tabs = (android.widget.TabHost) main.findViewById(android.R.id.tabhost);
        // Tab and pager are expected to follow each other both ways: tab 0 moves the pager to 0,
        // and page 1 moves the tab to 1.
        tabs.setCurrentTab(0);
        idle();
        assertEquals(0, pager(main).getCurrentItem());
        pager(main).setCurrentItem(1);
        idle();
        assertEquals(1, tabs.getCurrentTab());
        assertNotNull(row(friendsTab.expandableListWidget, "Ann"));
        assertNotNull(row(friendsTab.expandableListWidget, "Bob"));
        assertNull(row(friendsTab.expandableListWidget, "Cid"));

        // Each tap toggles a friend: Bob on, Ann on, Bob off. That leaves only Ann (1002), stored
        // as {"SOS_LIST":[{"userId":1002,...}]}.
        tapRow(friendsTab.expandableListWidget, "Bob");
        tapRow(friendsTab.expandableListWidget, "Ann");
        tapRow(friendsTab.expandableListWidget, "Bob");
        JSONObject stored = new JSONObject(LocalUser.getSharedInstance().getPreferences().getString("SOS_LIST", ""));
        assertEquals(1, stored.getJSONArray("SOS_LIST").length());
        assertEquals(1002L, stored.getJSONArray("SOS_LIST").getJSONObject(0).getLong("userId"));

        // the screen made again shows the choice
        controller.pause().stop().destroy();
        main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
        idle();
        FriendListFragment again = (FriendListFragment) tab(main, 1);
        assertTrue(((FriendListItem) row(again.expandableListWidget, "Ann").getTag()).checkView.isSelected());
        assertFalse(((FriendListItem) row(again.expandableListWidget, "Bob").getTag()).checkView.isSelected());

        // an SOS received from Ann badges the received tab (last: the badge's fade-in moves the looper's clock)
        ChatLog sos = new ChatLog();
        sos.setMessage("0|37.5796|126.977|help|Seoul");
        // An SOS from Ann (1002) with sosId 5, carrying the address "Seoul".
        new SosReceiveTask(null, sos, 1002, 5).run();
        idle();
        // The fourth item (index 3) in the action bar's item container is expected to hold the
        // received tab's badge.
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.actionbar_compat_item_container)).getChildAt(3)
                .findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    public static StandInServer.Account account(StandInServer server, long id, String name, String phone) {
        // Registers the account in server.accounts under its id and returns it for signIn. Every
        // account gets country code 1, the nickname equal to the account name, and a session id
        // built from the id, for example 1001 gives "session1001".
        StandInServer.Account a = new StandInServer.Account();
        a.accountId = id;
        a.account = name;
        a.nickName = name;
        a.phoneNumber = phone;
        a.countryCode = "1";
        a.password = "secret1";
        a.sessionId = "session" + id;
        server.accounts.put(id, a);
        return a;
    }

    /** The state sign-up leaves: the phone step's country, then (after clearAll) the account and session from register_user.json. */
    public static void signIn(StandInServer.Account a) {
        LocalUser user = LocalUser.getSharedInstance();
        user.setContactCountry("US");
        user.setCountryCode(a.countryCode);
        // The country is set before clearAll and the account fields after it, in the order sign-up
        // writes them.
        user.clearAll();
        user.setAccountId(a.accountId);
        // The user id is the same number as the account id, so a test can name the signed-in user
        // by its account id.
        user.setUserId(a.accountId);
        user.setSessionId(a.sessionId);
        user.setNickName(a.nickName);
        user.setAuthenticationStatus(AuthenticationStatus.AllDone);
        user.resetPreferences();
    }

    public static android.support.v4.app.Fragment tab(MainTabFragmentActivity main, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>". The lookup
        // returns null for a page the pager has not created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    public static android.support.v4.view.ViewPager pager(MainTabFragmentActivity main) {
        return (android.support.v4.view.ViewPager) main.findViewById(R.id.pager);
    }

    /** The list row that shows the text, or null. */
    public static View row(ExpandableListWidget widget, String text) {
        // Only attached child views are searched, so a row scrolled out of view returns null.
        ExpandableListView list = (ExpandableListView) widget.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    public static void tapRow(ExpandableListWidget widget, String text) {
        ExpandableListView list = (ExpandableListView) widget.getListView();
        View row = row(widget, text);
        // If no row shows the text, row is null.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares styled text as plain characters, and the whole text must
            // match, not just part of it.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Searches the row depth-first; the first TextView with the text makes the whole row
            // match.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs what is due on the main looper (its clock stays where it is). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
