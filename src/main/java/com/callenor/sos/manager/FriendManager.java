/*
 * Owns the in-memory friend list and drives friend syncs with the server. Construction wraps a new
 * FriendListModel in a FriendSyncHelper and queues a FriendSyncCallable on the IO queue.
 * updateFriendsAsync and updateFriendsIfDue queue a FriendSyncRunnable. doUpdateFriends, reached
 * through runUpdateFriends, builds a FriendSyncManager from the stored update token and the shared
 * sync counter, then sends the request with a FriendFetchJob. applyFriendUpdates merges each
 * friend from a response reader through mergeFriend, passes the results to the FriendSyncManager
 * and posts deactivated ids with a BlockedFriendsJob. Static accessors expose the list and the
 * helper outside the class.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.contact.ContactRecord;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.FriendFieldReaders;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.data.friend.TempJSONResFileReader;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.FriendListModel;
import com.callenor.sos.db.model.FriendRecordManager;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.CacheManager;
import com.callenor.sos.util.DateTimeUtils;
import com.callenor.sos.util.ResourceRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.BlockedFriendsJob;
import unnamed.FriendFlushCallable;
import unnamed.FriendListRefreshRunnable;
import unnamed.FriendRefreshJob;
import unnamed.FriendSyncCallable;
import unnamed.FriendSyncHelper;
import unnamed.FriendSyncRunnable;
import unnamed.FriendFetchJob;
import unnamed.FriendsSyncJob;

public final class FriendManager implements MyDisposable {
    public static final String NOTIFICATION_BLOCKED_FRIENDS_UPDATED = Actions.friendManager_NOTIFICATION_BLOCKED_FRIENDS_UPDATED;
    public static final String NOTIFICATION_BLOCKED_FRIENDS = Actions.friendManager_NOTIFICATION_BLOCKED_FRIENDS;
    public static final String NOTIFICATION_FRIEND_NAME_UPDATED = Actions.friendManager_NOTIFICATION_FRIEND_NAME_UPDATED;
    public static final String NOTIFICATION_BRAND_NEW_FRIENDS_UPDATED = Actions.friendManager_NOTIFICATION_BRAND_NEW_FRIENDS_UPDATED;
    public static final String NOTIFICATION_RECOMMENDED_FRIENDS_UPDATED = Actions.friendManager_NOTIFICATION_RECOMMENDED_FRIENDS_UPDATED;
    public static final String NOTIFICATION_FRIENDS_UPDATED = Actions.friendManager_NOTIFICATION_FRIENDS_UPDATED;

    /**
     * Static, so it outlives dispose and is shared by every instance; it is 0 at first, so the
     * first updateFriendsIfDue call is never in cooldown.
     */
    private static long lastUpdateTime = 0;
    private FriendSyncHelper friendsAdapter;
    private boolean resetPending;
    private final FriendListModel friendList;
    /**
     * One counter shared by every FriendSyncManager this instance builds.
     */
    private AtomicLong syncCounter;

    private FriendManager() {
        friendList = new FriendListModel();
        syncCounter = new AtomicLong();
        resetPending = false;
        Logger.i("init");
        friendsAdapter = new FriendSyncHelper(friendList);
        IOTaskQueue.submitIoTask(new FriendSyncCallable(this));
    }

    public final void updateFriendsAsync(HttpHandler handler, boolean firstSync, boolean returningUser) {
        IOTaskQueue.executeIoTask(new FriendSyncRunnable(this, handler, firstSync, returningUser));
    }

    public static final String NOTIFICATION_HIDDEN_FRIENDS_UPDATED = Actions.friendManager_NOTIFICATION_HIDDEN_FRIENDS_UPDATED;
    public static final String NOTIFICATION_ADDED_FRIEND = Actions.friendManager_NOTIFICATION_ADDED_FRIEND;

    private void doUpdateFriends(final HttpHandler handler, boolean firstLoading, boolean returningUser, boolean profileImageUpdated) {
        // Holds the manager's lock while the token is read and the request is set up; runInIoQueue
        // takes the same lock.
        synchronized (this) {
            final LocalUser sharedInstance = LocalUser.getSharedInstance();
            if(firstLoading) {
                resetPending = true;
                // The token is zeroed before it is read below, so a first load's FriendSyncManager
                // gets 0 instead of the stored token.
                sharedInstance.setFriendUpdateToken(0L);
            }

            // Onboarding comes from LocalUser's first-loading flag, not from the firstLoading
            // argument.
            final boolean isOnBoarding = LocalUser.getSharedInstance().isFirstLoading();
            final FriendSyncManager manager = new FriendSyncManager(firstLoading, sharedInstance.getFriendUpdateToken(), syncCounter, profileImageUpdated);
            Logger.d(manager.toString());
            final FriendFetchJob fetchHandler = new FriendFetchJob(this, HttpReqData.forCacheWithHandler(handler).clearLooper(), manager, isOnBoarding, firstLoading, returningUser, sharedInstance);

            Logger.dt("reset %s", isOnBoarding);
            DataManager.requestFriendsUpdate(fetchHandler, manager, isOnBoarding);
        }
    }

    // Entry point for the queued sync task
    public static void runUpdateFriends(FriendManager friendManager, HttpHandler handler, boolean firstLoading, boolean returningUser, boolean profileImageUpdated) {
        friendManager.doUpdateFriends(handler, firstLoading, returningUser, profileImageUpdated);
    }

    // Entry point for tasks that need to flush through the IO queue
    public static void queueFlush(FriendManager friendManager, Runnable runnable) {
        friendManager.runInIoQueue(runnable);
    }

    private void runInIoQueue(final Runnable runnable) {
        synchronized (this) {
            IOTaskQueue.submitIoTask(new FriendFlushCallable(this), runnable);
        }
    }

    public static FriendListModel getFriendList(final FriendManager friendManager) {
        return friendManager.friendList;
    }

    public static FriendSyncHelper getAdapter(final FriendManager friendManager) {
        return friendManager.friendsAdapter;
    }

    public static FriendManager getInstance() {
        return (FriendManager) Managers.getInstance(FriendManager.class);
    }

    public static Member addOrUpdateFriend(long linkId, ConnectionInfo info, USER_TYPE type) {
        // An existing friend keeps its object: it is flagged as nickname-changed and re-reads its
        // fields from info. A new friend takes the type given in info, defaulting to the type
        // argument, and the object returned by saveFriend is what comes back.
        long userId = info.getLongValue(Actions.userId);
        Friend friend = FriendManager.getInstance().findFriend(userId);

        if(friend != null) {
            friend.setNickNameChanged(true);
            friend.readFields(FriendFieldReaders.ofConnection(info));
        } else {
            friend = Friend.newFriend(linkId, info, USER_TYPE.fromValue(info.getInt(Actions.type, type.getValue())));
            friend.resetMembership();
            friend = FriendManager.getInstance().saveFriend(friend);
        }

        return friend;
    }

    public static Member addOrUpdateHintFriend(long userId, String name) {
        // Follows the same pattern as addOrUpdateFriend: an existing entry is given the new
        // nickname, and a new one is created as a Hint user and saved.
        Friend friend = FriendManager.getInstance().findFriend(userId);

        if(friend != null) {
            friend.updateNickName(name);
        } else {
            friend = Friend.newFriend(userId, name, USER_TYPE.Hint);
            friend.resetMembership();
            friend = FriendManager.getInstance().saveFriend(friend);
        }

        return friend;
    }

    public static void addFriendsFromInfo(long linkId, ConnectionProvider connProvider) throws CommonReadableException {
        if(connProvider != null) {
            // Entries are applied in order; an exception stops the loop, and the entries before it
            // stay applied.
            for(int i = 0; i < connProvider.getCount(); ++i) {
                FriendManager.addOrUpdateFriend(linkId, connProvider.getConnectionInfo(i), USER_TYPE.UNDEFINED);
            }
        }
    }

    public final Friend getFriend(long id) {
        return friendList.getFriend(id);
    }

    public final Friend saveFriend(Friend friend) {
        return friendList.normalizeFriend(friend);
    }

    /**
     * Builds or updates the friend for one response entry but does not save it. Once the list is
     * loaded, a known friend whose type is NOT_FRIEND is treated as new, so its old image names
     * are not kept for comparison.
     */
    final Friend mergeFriend(Map<String, ContactRecord> contactMap, IFriendFieldReader reader, boolean updatingUser, boolean profileImageUpdated) {
        Friend friend = findFriend(reader.getLong(FriendField.USER_ID));
        String filenameProfile;
        boolean isNewFriend = false;
        String filenameFromImageUrl;

        if(friend == null) {
            friend = new Friend();
            filenameFromImageUrl = null;
            filenameProfile = null;
            isNewFriend = true;
        } else {
            if(friend.getMemberType() == FriendVaild.NOT_FRIEND && friendList.isLoaded()) {
                filenameFromImageUrl = null;
                filenameProfile = null;
                isNewFriend = true;
            } else {
                filenameFromImageUrl = friend.getProfileUrl();
                filenameProfile = friend.getNickname();
            }
        }

        // The contact is found by the entry's phone number in contactMap, which applyFriendUpdates
        // fills from ContactManager's digits-only map.
        final ContactRecord contactRecord = contactMap.get(reader.getString(FriendField.PHONE_NUMBER));
        friend.readFields(FriendFieldReaders.ofContact(contactRecord, reader));

        // The creation time is stamped only when the type is still NOT_FRIEND after the fields are
        // read, just before it is set to FRIEND.
        if(friend.getMemberType() == FriendVaild.NOT_FRIEND) {
            friend.setCreatedAt(System.currentTimeMillis());
        }

        friend.setMemberType(FriendVaild.FRIEND);

        // the profile image changed, so the cached files are stale
        if(filenameFromImageUrl != null && !filenameFromImageUrl.equalsIgnoreCase(friend.getProfileUrl())) {
            // The old URL and the old nickname serve as the file names in the two stores. New
            // friends never reach this point, because both names are null for them.
            ResourceRepository.removeFile(filenameFromImageUrl, "default");
            ResourceRepository.removeFile(filenameProfile, "full_profile_image");
        }

        if(profileImageUpdated) {
            friend.clearLinkedServiceExpiry();
        }

        // New friends are marked brand new unless updatingUser is set; an existing blocked friend
        // is unblocked and also marked brand new.
        if(isNewFriend) {
            if(!updatingUser) {
                friend.setBrandNew(isNewFriend);
            }
        } else if(friend.isBlocked()) {
            friend.unblock();
            friend.setBrandNew(true);
        }

        return friend;
    }

    public final List<Friend> getFriends(Collection<Long> ids) {
        return friendList.getFriendsOrNotFriendsByIds(ids);
    }

    /**
     * Only favorite friends are sent, with a FriendsSyncJob that carries no request data; no
     * request is made when there are none.
     */
    public final void refreshFriendStates() {
        final FriendsSyncJob friendUpdateHandler = new FriendsSyncJob(this, HttpReqData.forNoRequest().clearLooper());
        final Set<Long> publicFriendIds = new HashSet<Long>();
        for(Friend friend : friendList.getFriends()) {
            if(friend.isFavorite()) {
                publicFriendIds.add(friend.getId());
            }
        }
        if(publicFriendIds.size() > 0) {
            DataManager.postIdSet(friendUpdateHandler, publicFriendIds);
        }
    }

    public final void updateFriendsWith(HttpHandler handler) {
        IOTaskQueue.executeIoTask(new FriendListRefreshRunnable(this, handler));
    }

    public final void applyFriendUpdates(TempJSONResFileReader jsonReader, FriendSyncManager manager, boolean updatingUser, boolean profileImageUpdated, boolean firstRefresh) {
        final Map<String, ContactRecord> contactMap = ContactManager.getInstance().getContactsByNumber();
        if(!firstRefresh) {
            // Old records are purged on every refresh except the first.
            friendsAdapter.purgeOldRecords();
        }

        List<Friend> friendList = new ArrayList<Friend>();
        Set<Long> activeFriendIds = new HashSet<Long>();
        Set<Long> deactivatedFriends = new HashSet<Long>();

        Iterator<IFriendFieldReader> friendIter = jsonReader.getFriends();
        while(friendIter.hasNext()) {
            IFriendFieldReader reader = friendIter.next();
            Logger.dt("Friend Update:%s", reader);
            // A failing entry is logged and skipped. For example, entries A (active), B
            // (deactivated) and C (throws) give friendList [A, B], active {A} and deactivated {B}.
            try {
                Friend friend = mergeFriend(contactMap, reader, updatingUser, profileImageUpdated);
                friendList.add(friend);

                if(friend.isDeactivated()) {
                    deactivatedFriends.add(friend.getId());
                } else {
                    activeFriendIds.add(friend.getId());
                }
            } catch(Exception e) {
                Logger.e(e);
            }
        }

        // Deactivated friends are in the list but not in the active id set handed to the sync
        // manager.
        manager.applySync(activeFriendIds, friendList);
        Logger.dt("deactiviatedFriends %s", deactivatedFriends.size());
        if (!deactivatedFriends.isEmpty()) {
            DataManager.postIdSet(new BlockedFriendsJob(this, HttpReqData.forNoRequest().clearLooper(), deactivatedFriends), deactivatedFriends);
        }
    }

    public final void saveFriendChanges(List<Friend> friends, List<Long> friendIdList) {
        friendsAdapter.saveFriends(friends, friendIdList);
    }

    public final void removeFriends(Set<Long> contactIds) {
        friendsAdapter.blockFriends(contactIds);
    }

    public final Friend findFriend(long brandedUserId) {
        return friendList.getFriendOrNotFriend(brandedUserId);
    }

    public final List<Friend> getAllFriends() {
        return friendList.getVisibleFriends();
    }

    @Override
    public final void dispose() {
        try {
            // Any exception while clearing is ignored, so dispose does not throw.
            friendList.clearAll();
        } catch (Exception e) {

        }
    }

    public final List<Friend> getFriendsSnapshot() {
        return friendList.getFriends();
    }

    /**
     * Returns the model's brand-new count, not the total number of friends.
     */
    public final int getFriendCount() {
        return friendList.getBrandNewCount();
    }

    public final void updateFriendsIfDue(Runnable upTaskCompleteCallback, boolean updatingUser, boolean returningUser) {
        // updates are skipped for ten minutes after the last one unless forced
        boolean firstSync = !updatingUser && lastUpdateTime + 600000L > System.currentTimeMillis();

        Logger.dt("skip %s, ignoreCooling %s, %s, %s", firstSync, updatingUser, DateTimeUtils.formatDate(lastUpdateTime + 600000L), DateTimeUtils.formatDate(System.currentTimeMillis()));

        // With lastUpdateTime four minutes ago and updatingUser false, firstSync is true and
        // nothing runs unless LocalUser is still first-loading; with updatingUser true, the sync
        // always runs.
        if(!firstSync || LocalUser.getSharedInstance().isFirstLoading()) {
            // The cache is cleared and the time is stamped before the request is queued, so the
            // cooldown counts from the start even if the sync fails.
            CacheManager.getInstance().clearCache();
            lastUpdateTime = System.currentTimeMillis();
            Logger.i("synchronizing updateFriends");
            final LocalUser sharedInstance = LocalUser.getSharedInstance();
            final FriendRefreshJob friendRefreshHandler = new FriendRefreshJob(this, upTaskCompleteCallback, sharedInstance);
            updateFriendsAsync(friendRefreshHandler, false, returningUser);
        }
    }

    public final void truncateFriends() {
        Logger.w("truncate table : friends");
        // Database rows are deleted first, and then dispose empties the in-memory list.
        FriendRecordManager.deleteAll();
        dispose();
    }

    public final boolean isFriendListLoaded() {
        return friendList.isLoaded();
    }
}
