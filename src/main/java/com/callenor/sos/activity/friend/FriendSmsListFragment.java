/*
 * Hosts the SMS friend tab. It rebuilds friend items from synced contacts, detects newly added
 * contacts against an encrypted snapshot in the private file "sms_contacts", and shows them
 * through FriendSmsExpandListAdapter. createItems fills friendItems. updateAdapter then hands that
 * same list to the list widget as filter source and to a new adapter, which sorts it and groups it
 * into groupLists and childLists. handleMessage runs this reload-then-rebind sequence, and
 * updateEmptyLayout switches between the list and the empty views. Listeners are wired in
 * onCreateView and onActivityCreated.
 */
package com.callenor.sos.activity.friend;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.main.MainTabFragment;
import com.callenor.sos.activity.main.TabType;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ContactInfo;
import com.callenor.sos.manager.ContactInfoFactory;
import com.callenor.sos.manager.ContactManager;
import com.callenor.sos.manager.ContactNameSync;
import com.callenor.sos.manager.CryptoManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.widget.ExpandableListAdapter;
import com.callenor.sos.widget.ExpandableListWidget;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

import unnamed.EmptyButtonClickListener;
import unnamed.FriendNameUpdateListener;
import unnamed.FriendSmsChildClickListener;
import unnamed.FriendSmsMessageHandler;
import unnamed.FriendSmsRefreshHandler;
import unnamed.FriendSmsSearchRunnable;
import unnamed.LocaleChangeListener;
import unnamed.MenuClickListener;

public class FriendSmsListFragment extends MainTabFragment {

    /**
     * A positive value makes filterItems add the pending menu action, and handleMessage resets it
     * to 0 after each reload.
     */
    public int pendingCount = 0;

    // ========================================================================
    // View reference
    // ========================================================================
    public ExpandableListWidget expandableList;
    protected View emptyLayout;
    protected View emptyView;
    protected View rootView;

    public static FragmentActivity activityOf(FriendSmsListFragment inst) {
        return inst.activity;
    }

    /**
     * Shared across instances. createItems sets it to the count of contacts missing from the saved
     * snapshot, and writes it only when the snapshot is rewritten.
     */
    public static int mBadgeCount = 0;

    // ========================================================================
    // Adapter groups and children
    // ========================================================================
    protected List groupLists = new ArrayList();
    protected List childLists = new ArrayList();

    // ========================================================================
    // Friend list items
    // ========================================================================
    public List<FriendSmsExpandItem> friendItems = new ArrayList<FriendSmsExpandItem>();
    private AtomicLong idCounter = new AtomicLong();

    // ========================================================================
    // Search text
    // ========================================================================
    private String searchText;

    /**
     * Returns its argument unchanged so the assignment can be used as an expression.
     */
    public static String setSearchTextOf(FriendSmsListFragment inst
            , String friendSearchText) {
        inst.searchText = friendSearchText;
        return friendSearchText;
    }

    public static void refreshList(FriendSmsListFragment inst) {
        inst.updateAdapter();
    }

    public static void setSearchText(FriendSmsListFragment inst, String friendSearchText) {
        inst.searchText = friendSearchText;
    }

    public static String getSearchText(FriendSmsListFragment inst) {
        return inst.searchText;
    }

    @Override
    public String getLabel() {
        return "F001";
    }

    /** Contacts are loaded again once the friends were updated from the server. */
    @Override
    public String getTabKey() {
        return FriendManager.NOTIFICATION_FRIENDS_UPDATED;
    }

    @Override
    protected final void updateEmptyLayout() {
        super.updateEmptyLayout();

        // If any view or the list is still unset, as before onCreateView has run, this does
        // nothing.
        if (friendItems == null || expandableList == null || emptyLayout == null || emptyView == null) {
            return;
        }

        Logger.dt("updateEmptyLayout %s", friendItems.size());
        // The orientation comes from the system resources' configuration, not from this fragment's
        // own context.
        if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // In landscape the invite layout is always hidden, and only the short emptyView text
            // alternates with the list.
            emptyLayout.setVisibility(View.GONE);
            if (friendItems.size() > 0) {
                expandableList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                expandableList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            // In portrait nothing changes until first loading has finished and the friend list is
            // loaded, so a list that is still arriving is not reported as empty.
            if (LocalUser.getSharedInstance().isFirstLoading() || !FriendManager.getInstance().isFriendListLoaded()) {
                return;
            }

            if (friendItems.size() > 0) {
                expandableList.setVisibility(View.VISIBLE);
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                expandableList.setVisibility(View.GONE);
                if (emptyLayout != null) {
                    // The invite button's listener is set again each time the empty layout is
                    // shown.
                    emptyLayout.setVisibility(View.VISIBLE);
                    ((Button) emptyLayout.findViewById(R.id.empty_layout_sms__btn_invite)).setOnClickListener(new EmptyButtonClickListener(this));
                }
            }
        }
    }

    /**
     * Synchronized on the fragment, the same lock filterItems takes. The filter source is set
     * before the adapter is, and the adapter's constructor sorts friendItems in place and rebuilds
     * the groups.
     */
    private void updateAdapter() {
        synchronized (FriendSmsListFragment.this) {
            expandableList.setFilterSource(friendItems);
            expandableList.setAdapter(createAdapter());
        }
    }

    /**
     * Reads the snapshot written by saveContacts: an int count, then that many pairs of encrypted
     * strings, each pair decrypted and passed in file order to ContactInfoFactory.create. Any
     * failure, including a missing file, logs a warning and deletes the file. Contacts read before
     * the failure are still returned, so the result can be partial or empty; errors from close are
     * ignored.
     */
    public static Set<ContactInfo> loadContacts(ContactNameSync syncFlag) {
        HashSet<ContactInfo> savedFriendList = new HashSet<ContactInfo>();
        ObjectInputStream input = null;

        try {
            input = new ObjectInputStream(GlobalApplication.getGlobalApplicationContext().openFileInput(
                    "sms_contacts"));
            int size = input.readInt();

            for (int i = 0; i < size; i++) {
                String reading = CryptoManager.getInstance().decrypt((String) input.readObject());
                String key = CryptoManager.getInstance().decrypt((String) input.readObject());

                ContactInfo friendInfo = ContactInfoFactory.create(syncFlag, reading, key);
                savedFriendList.add(friendInfo);
            }
        } catch (Exception e) {
            Logger.w(e.getMessage());
            GlobalApplication.getGlobalApplicationContext().deleteFile("sms_contacts");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        return savedFriendList;
    }

    /**
     * Overwrites the private file (mode 0 is Context.MODE_PRIVATE) with the contact count and
     * then, for each contact, its encrypted number followed by its encrypted name. Errors are only
     * logged; a file cut short midway makes the next loadContacts fail on reading and delete it.
     */
    public static void saveContacts(Set<ContactInfo> contacts) {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(GlobalApplication.getGlobalApplicationContext()
                    .openFileOutput("sms_contacts", 0));
            output.writeInt(contacts.size());
            for (ContactInfo contact : contacts) {
                output.writeObject(CryptoManager.getInstance().encrypt(contact.getNumber()));
                output.writeObject(CryptoManager.getInstance().encrypt(contact.getName()));
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // ==========================================================================
    // Menu
    // ==========================================================================
    @Override
    public List filterItems(List items) {
        // Returns the list with the pending action appended when pendingCount is positive.
        // Otherwise it returns null and leaves the passed list untouched.
        boolean showMenu = false;

        if (pendingCount <= 0) {
            showMenu = false;
        } else {
            synchronized (FriendSmsListFragment.this) {
                showMenu = true;
                items.add(new ActionItem(R.string.menu_pending,
                        GlobalApplication.getGlobalApplicationContext().getResources()
                                .getDrawable(R.drawable.ic_menu_pending),
                        new MenuClickListener(this)
                ));
            }
        }
        return showMenu ? items : null;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.v("Friend size:%s", friendItems.size());

        // Reload
        createItems();
        Logger.v("Friend size:%s", friendItems.size());

        // Reset filter, but need to filter search text again after adapter set
        updateAdapter();
        // StringUtils.isWhitespace is true for empty and all-blank text, so those are not
        // reapplied. It is false for null, so a null search text is passed on as well.
        if (!StringUtils.isWhitespace(expandableList.getSearchText())) {
            expandableList.setSearchText(expandableList.getSearchText());
        }
        pendingCount = 0;
    }

    // ========================================================================
    // Friends related
    // ========================================================================
    public List loadNonSyncFriends() {
        // The NO_SYNC contacts are copied into a new list, so callers can change it without
        // touching the set the manager returned.
        return new ArrayList<ContactInfo>(ContactManager.getInstance().getContactInfosByName(ContactNameSync.NO_SYNC));
    }

    /*
     * Rebuilds the friend items from the synced contacts and marks contacts
     * missing from the saved list as added.
     */
    @Override
    public final List createItems() {
        // Cleared in place because the widget's filter and any adapter hold this same list.
        friendItems.clear();

        Set<ContactInfo> currentContacts = ContactManager.getInstance().getContactInfosByName(ContactNameSync.SYNC);
        List<ContactInfo> contacts = new ArrayList<ContactInfo>(currentContacts);
        // The contact count stored with the last snapshot, or 0 when none has been recorded.
        int saveContactsCount = LocalUser.getSharedInstance().getPreferences().getInt("SOS_CONTACT_COUNT", 0);
        int contactsSize = currentContacts.size();

        Set<ContactInfo> savedContacts = new HashSet<ContactInfo>();
        // The snapshot file is read only when the count changed. With equal counts savedContacts
        // stays empty, no item is marked added, and the method returns below without rewriting
        // anything.
        if (saveContactsCount != contactsSize) {
            savedContacts = loadContacts(ContactNameSync.SYNC);
        }

        int badge = 0;
        // Ids run 1, 2, 3 and so on in the iteration order of the copied set, so they are
        // positions in this rebuild and not fixed contact ids.
        long id = 1L;
        int length = contacts.size();
        for (int i = 0; i < length; i++) {
            boolean isAdded = false;

            // Membership relies on ContactInfo's equals and hashCode. Example: with a snapshot of
            // 3 contacts and 5 current ones, 2 of them absent from the snapshot, those 2 are
            // marked added and badge becomes 2. An empty snapshot, as when the file does not exist
            // yet, marks nothing.
            if (!savedContacts.isEmpty() && !savedContacts.contains(contacts.get(i))) {
                isAdded = true;
                badge++;
            }

            friendItems.add(new FriendSmsExpandItem(contacts.get(i), id, isAdded));
            id++;
        }

        // Taken exactly when the counts are equal, because badge is always 0 then.
        if (saveContactsCount == contactsSize && badge <= 0) {
            return friendItems;
        }

        // Update the badge count
        mBadgeCount = badge;
        // Reached whenever the count changed, even with badge 0. Removing a contact (5 saved, 4
        // now, all present) still rewrites the snapshot, stores 4 and sends the notifications with
        // mBadgeCount 0.
        saveContacts(currentContacts);
        LocalUser.getSharedInstance().getPreferences().setInt("SOS_CONTACT_COUNT", contacts.size());
        // The list-updated notification is skipped when no count had been stored before, as on the
        // first build.
        if (saveContactsCount > 0) {
            NotificationCenter.getInstance().notify("SOS_NOTIFICATION_CONTACT_LIST_UPDATED");
        }
        LocalUser.getSharedInstance().setShouldSendAllContacts(true);
        NotificationCenter.getInstance().notify(MessengerManager.NOTIFICATION_NEW_FRIEND);

        return friendItems;
    }

    // ========================================================================
    // Tab info
    // ========================================================================
    public String getSubtitle() {
        return null;
    }

    @Override
    public final TabType getTabType() {
        return TabType.FRIENDS_SMS_LIST;
    }

    // ========================================================================
    // LifeCycle
    // ========================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.friend_list_sms, container, false);
        emptyLayout = rootView.findViewById(R.id.empty_friends_sms_layout);
        emptyView = rootView.findViewById(R.id.txt_empty_friends_sms_invite_before_slide);
        expandableList = (ExpandableListWidget) rootView.findViewById(R.id.friend_list_fragment);
        expandableList.setShowSearchBox(true);
        expandableList.attachActivityWithIndexer(getActivity(), true);
        // Set filter source
        expandableList.setFilterSource((List<FriendSmsExpandItem>) this.friendItems);
        expandableList.setOnListItemClick(new FriendSmsChildClickListener(this));
        // Gesture handler
        expandableList.setGestureTarget(this, 3, null, null);
        expandableList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        // Set Searching handler
        expandableList.setSearchEvent(new FriendSmsSearchRunnable(this, Objects.requireNonNull(expandableList)));
        // Create List Adapter
        updateAdapter();
        // The empty layout is worked out now only if loading has finished; otherwise it stays as
        // inflated until a later update.
        if (!LocalUser.getSharedInstance().isFirstLoading() && FriendManager.getInstance().isFriendListLoaded()) {
            updateEmptyLayout();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the activity that onCreateView attached along with the indexer.
        expandableList.detachActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        expandableList.reset();
    }

    @Override
    public final void onTabUnselected() {
        super.onTabUnselected();
        // Leaving the tab discards any typed search.
        expandableList.clearSearchBox();
    }

    @Override
    public final void onTabSelected() {
        super.onTabSelected();
        // Selecting the tab refreshes the items and resets its badge to 0.
        refreshItems(activity);
        setBadge(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        expandableList.hideKeyboard();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        expandableList.onConfigurationChanged(newConfig);
    }

    /**
     * Each call builds a fresh adapter that reuses and clears groupLists and childLists, and sorts
     * friendItems again.
     */
    protected ExpandableListAdapter createAdapter() {
        return new FriendSmsExpandListAdapter(activity, this, friendItems, groupLists, childLists);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers four listeners once the activity exists, for a locale change, a friend name
        // update, a reload request and a view invalidation request; each listener is given this
        // fragment.
        registerNotification("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED",
                new LocaleChangeListener(this));

        registerNotification(FriendManager.NOTIFICATION_FRIEND_NAME_UPDATED,
                new FriendNameUpdateListener(this));

        registerNotification("FriendsListFragment.NOTIFICATION_RELOAD_FRIENDS_LIST",
                new FriendSmsMessageHandler(this));
        registerNotification("FriendsListFragment.NOTIFICATION_INVALIDATE_VIEW_FRIENDS_LIST",
                new FriendSmsRefreshHandler(this));
    }

}
