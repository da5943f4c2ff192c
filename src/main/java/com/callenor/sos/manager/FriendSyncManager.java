/*
 * Works out, when constructed, what a friend and contact sync must send. It picks the sync type,
 * decides whether every contact is sent, and compares the current contacts with the saved set to
 * fill updatedContacts and removedNumbers. Callers read the getters to build a request, then call
 * applySync with the server's friend ids and friend list. applySync stores the friend changes and
 * saves the contact snapshot as the new baseline. It also clears the send-all flag and stamps the
 * caller's plusFriendsUpdatedAt, an AtomicLong held by reference.
 */
package com.callenor.sos.manager;

import com.callenor.sos.contact.ContactProvider;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

public final class FriendSyncManager {

    private final long oldToken;
    private final ContactNameSync contactNameSync;
    private final AtomicLong plusFriendsUpdatedAt;

    private boolean shouldSendAllContacts;
    private boolean contactSyncEnabled;
    private FriendSyncType syncType;
    private Set<String> removedNumbers = new HashSet<String>();
    /**
     * Field initializers run before the constructor body, so this value is already set when the
     * constructor tests it.
     */
    private final boolean enableAutoApplyFriend = LocalUser.getSharedInstance().isFriendAutomationEnabled();
    private Set<ContactInfo> updatedContacts = new HashSet<ContactInfo>();
    private Set<ContactInfo> contactMapByNormalizedPhone;

    public FriendSyncManager(boolean includeOneProfile, long oldToken, AtomicLong plusFriendsUpdatedAt, boolean includeContact) {
        this.contactNameSync  = LocalUser.getSharedInstance().getContactNameSync();
        this.oldToken = oldToken;

        // Contact diffing is on when the sync is forced with includeOneProfile or auto-apply is
        // enabled; otherwise only friends' numbers are checked.
        if (!includeOneProfile && (!enableAutoApplyFriend)) {
            contactSyncEnabled = false;
        } else {
            contactSyncEnabled = true;
        }

        this.plusFriendsUpdatedAt = plusFriendsUpdatedAt;

        // conditions of sync Type All
        if ( includeOneProfile || FriendManager.getInstance().getFriendsSnapshot().isEmpty()
                || this.oldToken == 0
                || this.plusFriendsUpdatedAt.get() == 0
                || this.plusFriendsUpdatedAt.get() + 10800000L < System.currentTimeMillis()) {
            // A full sync is chosen when it is forced, no friends are cached, there is no old
            // token, or the last stamp is missing or older than 10800000 ms (3 hours). Example:
            // stamped at 1,000,000 ms and checked at 10,900,000 ms gives 11,800,000 < 10,900,000
            // as false, so FriendOnly; checked at 12,000,000 ms it gives All.
            syncType = FriendSyncType.All;
        } else {
            syncType = FriendSyncType.FriendOnly;
        }

        long lastFriendsUpdatedAt = LocalUser.getSharedInstance().getLastFriendsUpdatedAt();
        this.shouldSendAllContacts = LocalUser.getSharedInstance().shouldSendAllContacts();

        // A forced sync without auto-apply is promoted to sending all contacts when the last
        // update is over 3600000 ms (1 hour) old. Only the local field changes, not the stored
        // flag, which is why the log prints both.
        if (includeOneProfile && !shouldSendAllContacts && !enableAutoApplyFriend
                && lastFriendsUpdatedAt + 3600000L < System.currentTimeMillis()) {
            shouldSendAllContacts = true;
        }

        Logger.dt("forced is %s, shouldSendAllContacts is %s, shouldSendAllContactsRef is %s, enableAutoApplyFriend is %s"
                , includeOneProfile, LocalUser.getSharedInstance().shouldSendAllContacts(), this.shouldSendAllContacts, enableAutoApplyFriend);

        if (includeOneProfile | includeContact) {
            ContactManager.getInstance().reloadContacts(true);
        }

        // This snapshot is the base for both diffs and is the set applySync later saves.
        contactMapByNormalizedPhone = ContactManager.getInstance().getContactInfos(contactNameSync);
        Logger.dt("contactMapByNormalizePhoneNumber %s", contactMapByNormalizedPhone);

        if (contactSyncEnabled) {
            collectContactChanges();
        } else {
            if (includeContact || (!enableAutoApplyFriend && contactNameSync == ContactNameSync.SYNC)) {
                collectUpdatedContacts();
            }
        }
    }

    /**
     * Indexes the current contacts by number, with a later duplicate number replacing an earlier
     * one. It then adds each friend's contact that exists now but is not in the saved set. Friends
     * with a blank display number are skipped. removedNumbers stays empty on this path.
     */
    private void collectUpdatedContacts() {
        Set<ContactInfo> localContactPhones = ContactProvider.loadContacts(contactNameSync);

        HashMap<String, ContactInfo> current = new HashMap<String, ContactInfo>();
        for (ContactInfo contactInfo: contactMapByNormalizedPhone) {
            current.put(contactInfo.getNumber(), contactInfo);
        }

        for (Friend p: FriendManager.getInstance().getFriendsSnapshot()) {

            if (StringUtils.isWhitespace(p.getDisplayPhoneNumber()))
                continue;

            ContactInfo ci = current.get(p.getDisplayPhoneNumber());
            if (localContactPhones.contains(ci) || ci == null)
                continue;

            updatedContacts.add(ci);
        }
    }

    /**
     * When all contacts must be sent, the saved set is empty. Every current contact with a
     * non-blank number is then reported as updated, and none as removed. Otherwise, updated means
     * a current contact not equal to any saved one, and removed means a saved number absent from
     * the current numbers.
     */
    private void collectContactChanges() {
        Set<ContactInfo> savedLocalContactPhoneNumberSet = Collections.emptySet();
        if (!shouldSendAllContacts) {
            savedLocalContactPhoneNumberSet = ContactProvider.loadContacts(contactNameSync);
        }
        Logger.dt("savedContactNumbers %s", savedLocalContactPhoneNumberSet);

        // Keys are built from the number alone, so the removal check looks only at numbers, not at
        // the whole ContactInfo.
        Set<NamedContactInfo> equalitySet = new HashSet<NamedContactInfo>();
        for (ContactInfo e: contactMapByNormalizedPhone) {

            if ((!savedLocalContactPhoneNumberSet.contains(e))
                   && (!StringUtils.isWhitespace(e.getNumber())) )
                updatedContacts.add(e);
            equalitySet.add(new NamedContactInfo(e.getNumber()));
        }

        for (ContactInfo e: savedLocalContactPhoneNumberSet) {
            NamedContactInfo key = new NamedContactInfo(e.getNumber());
            if (!equalitySet.contains(key) && (!StringUtils.isWhitespace(e.getNumber())) ) {
                removedNumbers.add(e.getNumber());
            }
        }
    }

    /**
     * Handles local friends whose id is missing from the server's ids. Friends still involved in
     * chats are kept, marked NOT_FRIEND and appended to the caller's friends list for update. The
     * rest are listed for removal by id.
     */
    private static void collectFriendChanges(Set<Long> ids, List<Friend> friends, List<Long> removedFriend) {
        Logger.d("syncFriends");
        for (Friend pp: FriendManager.getInstance().getFriendsSnapshot()) {
            if (!ids.contains(pp.getId())) {

                if (pp.getInvolvedChatIds().size() > 0) {
                    Logger.dt("friend.update %s", pp.getId());
                    pp.setMemberType(FriendVaild.NOT_FRIEND);
                    friends.add(pp);
                } else {
                    Logger.dt("friend.remove %s", pp.getId());
                    removedFriend.add(pp.getId());
                }
            }
        }
    }

    public final void applySync(Set<Long> ids, List<Friend> friends) {
        List<Long> removedFriend = new ArrayList<Long>();
        // Missing friends are only pruned on a full sync that started with no old token.
        if (syncType == FriendSyncType.All && 0 == oldToken) {
            collectFriendChanges(ids, friends, removedFriend);
        }

        // Runs even when no pruning happened, saving the friends list exactly as passed in.
        FriendManager.getInstance().saveFriendChanges(friends, removedFriend);

        // Writing the whole current snapshot makes it the baseline for the next
        // collectContactChanges diff.
        if (updatedContacts.size() > 0 || removedNumbers.size() > 0) {
            ContactProvider.saveContacts(contactMapByNormalizedPhone);
            Logger.d("savedLocalContactPhoneNumberSet");
        }

        // The stored flag is cleared only when this run really sent all contacts. When the flag
        // was only raised locally in the constructor, the stored value is already false.
        if (shouldSendAllContacts && LocalUser.getSharedInstance().shouldSendAllContacts() && contactSyncEnabled) {
            LocalUser.getSharedInstance().setShouldSendAllContacts(false);
        }

        // The constructor only chooses All or FriendOnly, so here the stamp is in effect set only
        // after full syncs.
        if (syncType == FriendSyncType.All || syncType == FriendSyncType.PlusOnly) {
            plusFriendsUpdatedAt.set(System.currentTimeMillis());
        }

        if (contactSyncEnabled) {
            LocalUser.getSharedInstance().updateLastFriendsUpdatedAt();
        }
    }

    public final long getOldToken() { return oldToken; }
    public final Set<ContactInfo> getUpdatedContacts() { return updatedContacts; }
    public final FriendSyncType getSyncType() { return syncType; }
    public final ContactNameSync getContactNameSync() { return contactNameSync; }
    public final Set<String> getRemovedNumbers() { return removedNumbers; }

    @Override
    public final String toString() {
        String s = "";

        s += "synctype :" + syncType + "\n";
        s += "oldToken :" + oldToken + "\n";
        s += "updatedContact :" + updatedContacts + "\n";
        s += "removedNumbers :" + removedNumbers + "\n";
        s += "plusFriendsUpdatedAt :" + DateTimeUtils.formatMillis(plusFriendsUpdatedAt.get());

        return s;
    }
}
