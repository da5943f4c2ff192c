/*
 * Keeps two in-memory maps of Friend objects keyed by id, one for entries typed FRIEND and one for
 * NOT_FRIEND, each guarded by its own lock, and answers lookups from them before falling back to
 * FriendRecordManager database queries. The volatile loaded flag decides whether a cache miss may
 * reach the database: once loadAll has filled both maps, misses return null or shorter lists
 * instead. Every row fetched on a miss is filed into the matching map, so later lookups hit the
 * cache. refreshLists derives the visible and hidden lists and the brand-new and favorite counts
 * from the friends map and posts notifications, so it must run after changes for those views to
 * follow. clearAll empties the maps and lists but leaves loaded and the counters as they are.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.NotificationCenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.FriendNameComparator;

/**
 * 친구 및 비친구 목록을 메모리에 캐시한다.
 */

public final class FriendListModel {

    /**
     * Guards notFriends. friends has its own lock so the two maps are locked independently;
     * removeFriends is the only method that holds both at once.
     */
    private final Lock notFriendsLock;
    private final Map<Long, Friend> notFriends;
    private final Lock friendsLock;
    private final Map<Long, Friend> friends;

    /**
     * Both lists are replaced with new lists by refreshLists rather than edited under a lock;
     * clearAll is the only in-place change.
     */
    private List<Friend> visibleFriends;
    private List<Friend> hiddenFriends;

    /**
     * Read without a lock by every lookup; set only by loadAll. Once true, cache misses never
     * query the database.
     */
    private volatile boolean loaded;
    /**
     * Recomputed only by refreshLists; clearBrandNewUpTo changes flags but not this count.
     */
    private int brandNewCount;
    private int favoriteCount;
    private Comparator<Friend> comparator;

    public FriendListModel() {
        this.notFriendsLock = new ReentrantLock();
        this.notFriends = new HashMap<>();
        this.friendsLock = new ReentrantLock();
        this.friends = new HashMap();
        this.visibleFriends = new ArrayList<>();
        this.hiddenFriends = new ArrayList<>(0);
        this.loaded = false;
        this.brandNewCount = 0;
        this.favoriteCount = 0;
        // Used to sort the snapshots returned by getFriends and getVisibleFriends.
        this.comparator = new FriendNameComparator(this);
    }

    /**
     * Accepts null and returns it unchanged. Stamps NOT_FRIEND and overwrites any cached entry
     * with the same id, returning the passed object; the friends map is not touched.
     */
    private Friend addNotFriend(Friend friend) {
        if (friend != null) {
            try {
                notFriendsLock.lock();
                friend.setMemberType(FriendVaild.NOT_FRIEND);
                notFriends.put(Long.valueOf(friend.getId()), friend);
            } finally {
                notFriendsLock.unlock();
            }
        }
        return friend;
    }

    /**
     * The friend must be non-null. It is stamped FRIEND before the lookup, but if an entry with
     * that id is already cached, the cached instance stays and is returned, so callers must use
     * the return value as the canonical object.
     */
    private Friend addFriend(Friend friend) {
        try {
            friendsLock.lock();
            friend.setMemberType(FriendVaild.FRIEND);
            Friend friend2 = (Friend) friends.get(Long.valueOf(friend.getId()));
            if (friend2 != null){
                friend = friend2;
            }else{
                friends.put(Long.valueOf(friend.getId()), friend);
            }
        } finally {
            friendsLock.unlock();
        }
        return friend;
    }

    /**
     * Returns the removed Friend, or null if the id was not cached; notFriends is left alone.
     */
    private Friend removeFriend(long id) {
        try {
            friendsLock.lock();
            return friends.remove(id);
        } finally {
            friendsLock.unlock();
        }
    }

    /**
     * Collects only cache hits, in the collection's iteration order; misses are dropped, so
     * callers detect them by comparing sizes. The returned list is mutable so callers can append
     * database results to it.
     */
    private List<Friend> getCachedFriends(Collection<Long> collection) {
        ArrayList<Friend> arrayList = new ArrayList<>(collection.size());
        try {
            friendsLock.lock();
            for (Long longValue : collection) {
                Friend friend = friends.get(longValue);
                if (friend != null) {
                    arrayList.add(friend);
                }
            }
            return arrayList;
        } finally {
            friendsLock.unlock();
        }
    }

    private Friend getCachedFriend(long id) {
        try {
            this.friendsLock.lock();
            Friend friend = (Friend) this.friends.get(id);
            if (friend != null) {
                return friend;
            }
            return null;
        } finally {
            this.friendsLock.unlock();
        }
    }

    /**
     * Same scheme as getCachedFriends, against the notFriends map and its lock.
     */
    private java.util.List<Friend> getCachedNotFriends(java.util.Collection<Long> collection) {
        java.util.ArrayList<Friend> arrayList = new java.util.ArrayList(collection.size());
        try {
            this.notFriendsLock.lock();
            for (Long longValue : collection) {
                Friend friend = (Friend) this.notFriends.get(longValue);
                if (friend != null) {
                    arrayList.add(friend);
                }
            }
            return arrayList;
        } finally {
            this.notFriendsLock.unlock();
        }
    }

    private Friend getCachedNotFriend(long id) {
        try {
            this.notFriendsLock.lock();
            Friend friend = (Friend) this.notFriends.get(id);
            if (friend != null) {
                return friend;
            }
            return null;
        } finally {
            this.notFriendsLock.unlock();
        }
    }

    /**
     * Looks only in the friends map. Before loadAll has run, a miss queries the database for a
     * FRIEND-typed row; a query exception is logged and treated as a miss, and a found row goes
     * through addFriend so an entry cached meanwhile wins.
     */
    public final Friend getFriend(long id) {
        Friend cachedFriend = getCachedFriend(id);
        if (cachedFriend == null) {
            if (loaded){
                return null;
            }else{
                try {
                    cachedFriend = FriendRecordManager.findFriendOfType(id, FriendVaild.FRIEND);
                } catch (Exception e) {
                    Logger.e(e);
                }
                if (cachedFriend != null) {
                    return addFriend(cachedFriend);
                }
                return null;
            }
        }
        return cachedFriend;
    }

    /**
     * NOT_FRIEND objects are registered in notFriends, replacing any entry with the same id;
     * objects of any other type are returned without being cached.
     */
    public final Friend normalizeFriend(Friend friend) {
        return friend.getMemberType() == FriendVaild.NOT_FRIEND ? addNotFriend(friend) : friend;
    }

    /**
     * Values are copied under the lock and sorted after releasing it, so the comparator never runs
     * while friendsLock is held; the result is an unmodifiable snapshot.
     */
    public final List<Friend> getFriends() {
        ArrayList<Friend> arrayList;
        try {
            friendsLock.lock();
            arrayList = new ArrayList<>(this.friends.values());
        } finally {
            friendsLock.unlock();
        }
        Collections.sort(arrayList, comparator);
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Example: ids [1,2,3], only 2 cached, not loaded: cached is [2], ids [1,3] are queried as
     * FRIEND, and found rows are appended after 2, so the result follows cache-then-database
     * order, not input order. After loading, the cache hits alone are returned.
     */
    public final List<Friend> getFriendsByIds(Collection<Long> collection) {
        List<Friend> cached = getCachedFriends(collection);
        if (cached.size() != collection.size() && !loaded) {
            ArrayList<Long> arrayList = new ArrayList<>(collection.size() - cached.size());
            Set<Long> cachedIds = new HashSet<>();
            for (Friend friend : cached) {
                cachedIds.add(Long.valueOf(friend.getId()));
            }
            for (Long id : collection) {
                if (!cachedIds.contains(id)) {
                    arrayList.add(id);
                }
            }
            List<Friend> friendsOfType = null;
            try {
                friendsOfType = FriendRecordManager.findFriendsOfType(arrayList, FriendVaild.FRIEND);
            } catch (Exception e) {
                Logger.e(e);
            }
            if (friendsOfType != null) {
                for (Friend addFriend : friendsOfType) {
                    cached.add(addFriend(addFriend));
                }
            }
        }
        return cached;
    }

    /**
     * For each friend, files it in the map that matches its current member type and deletes that
     * id from the other map, so an entry moves between maps rather than leaving the cache. Both
     * locks are held per item; addFriend and addNotFriend take them again, which ReentrantLock
     * permits. A null list does nothing.
     */
    public final void removeFriends(List<Friend> list) {
        if (list != null) {
            for (Friend friend : list) {
                try {
                    friendsLock.lock();
                    notFriendsLock.lock();
                    if (friend.getMemberType() == FriendVaild.FRIEND) {
                        friend = addFriend(friend);
                        notFriends.remove(Long.valueOf(friend.getId()));
                    } else {
                        friend = addNotFriend(friend);
                        friends.remove(Long.valueOf(friend.getId()));
                    }
                } finally {
                    friendsLock.unlock();
                    notFriendsLock.unlock();
                }
            }
        }
    }

    /**
     * Checks friends, then notFriends. Before loading, one untyped database lookup is made and the
     * row is filed by its stored member type; errors are logged and give null.
     */
    public final com.callenor.sos.db.model.Friend getFriendOrNotFriend(long id) {
        com.callenor.sos.db.model.Friend cachedFriend = getCachedFriend(id);
        if (cachedFriend == null) {
            cachedFriend = getCachedNotFriend(id);
            if (cachedFriend == null) {
                if (this.loaded) {
                    return null;
                }
                cachedFriend = null;
                try {
                    cachedFriend = FriendRecordManager.findFriend(id);
                } catch (Exception e) {
                    Logger.e(e);
                }
                if (cachedFriend != null) {
                    if (cachedFriend.getMemberType() == FriendVaild.FRIEND) {
                        cachedFriend = addFriend(cachedFriend);
                    } else {
                        cachedFriend = addNotFriend(cachedFriend);
                    }
                    return cachedFriend;
                }
                return null;
            }
        }
        return cachedFriend;
    }

    /**
     * Sorted, unmodifiable copy of the list built by the last refreshLists; it is empty until
     * refreshLists first runs.
     */
    public final List<Friend> getVisibleFriends() {
        ArrayList<Friend> arrayList = new ArrayList<>(this.visibleFriends);
        Collections.sort(arrayList, this.comparator);
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Three stages, each run only while the result is still shorter than the id collection:
     * friends with their own database fallback, then cached not-friends, then, before loading, an
     * untyped query for the full collection rather than only the missing ids, each row filed by
     * member type as it is appended.
     */
    public final List<Friend> getFriendsOrNotFriendsByIds(Collection<Long> collection) {
        List<Friend> friendsByIds = getFriendsByIds(collection);
        if (friendsByIds.size() != collection.size()) {
            friendsByIds.addAll(getCachedNotFriends(collection));
            if (friendsByIds.size() != collection.size() && !this.loaded) {
                List<Friend> findFriends = null;
                try {
                    findFriends = FriendRecordManager.findFriends(collection);
                } catch (Exception e) {
                    Logger.e(e);
                }
                if (findFriends != null) {
                    for (Friend friend : findFriends) {
                        if (friend.getMemberType() == FriendVaild.FRIEND) {
                            friendsByIds.add(addFriend(friend));
                        } else {
                            friendsByIds.add(addNotFriend(friend));
                        }
                    }
                }
            }
        }
        return friendsByIds;
    }

    /**
     * Value from the last refreshLists.
     */
    public final int getBrandNewCount() {
        return this.brandNewCount;
    }

    /**
     * Clears the flag in memory on cached friends created at or before the bound, inclusive;
     * brandNewCount stays stale until refreshLists. FriendRecord.clearBrandNew applies the same
     * inclusive rule to the table.
     */
    public final void clearBrandNewUpTo(long createdAt) {
        try {
            this.friendsLock.lock();
            for (Friend friend : this.friends.values()) {
                if (friend.isNewlyAdded() && friend.getCreatedAt() <= createdAt) {
                    friend.setBrandNew(false);
                }
            }
        } finally {
            this.friendsLock.unlock();
        }
    }

    /**
     * Each id is dropped from the friends map. If it was cached, is not deactivated and still
     * lists involved chats, its membership is reset and it is refiled as NOT_FRIEND; otherwise it
     * just leaves the cache. Ids held only in notFriends are unaffected.
     */
    public final void reloadChats(Collection<Long> collection) {
        if (collection != null) {
            for (Long longValue : collection) {
                Friend removeFriend = removeFriend(longValue.longValue());
                if (removeFriend != null && !removeFriend.isDeactivated() && removeFriend.getInvolvedChatIds().size() > 0) {
                    removeFriend.resetMembership();
                    addNotFriend(removeFriend);
                }
            }
        }
    }

    /**
     * Files every stored row by member type; already cached friends keep their instance, while
     * not-friends are replaced. loaded is set before refreshLists and again in finally, so even if
     * loading throws, later misses stop querying the database while the exception still
     * propagates.
     */
    public final void loadAll() {
        try {
            for (Friend friend : FriendRecordManager.loadAllFriends().values()) {
                if (friend.getMemberType() == FriendVaild.FRIEND) {
                    addFriend(friend);
                } else {
                    addNotFriend(friend);
                }
            }
            this.loaded = true;
            refreshLists();
        } finally {
            this.loaded = true;
        }
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Rules per friend: brand-new if newly added and not hidden; visible if not blocked, not
     * hidden and not deactivated; hidden if hidden and not blocked, deactivated or not; favorite
     * regardless of the other flags. Example: a hidden, unblocked, newly added friend lands only
     * in the hidden list and is not counted as brand-new.
     */
    public final void refreshLists() {
        List<Friend> arrayList = new ArrayList();
        List<Friend> arrayList2 = new ArrayList();
        int i = 0;
        // favoriteCount is reset and incremented in place, while the brand-new count is built in a
        // local and published only at the end.
        this.favoriteCount = 0;
        try {
            this.friendsLock.lock();
            for (Friend friend : this.friends.values()) {
                // A getter that throws is logged and the friend skipped from that point, so it may
                // already sit in one list.
                try {
                    if (friend.isNewlyAdded() && !friend.isHidden()) {
                        i++;
                    }
                    if (!(friend.isBlocked() || friend.isHidden() || friend.isDeactivated())) {
                        arrayList.add(friend);
                    }
                    if (!friend.isBlocked() && friend.isHidden()) {
                        arrayList2.add(friend);
                    }
                    if (friend.isFavorite()) {
                        this.favoriteCount++;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        } finally {
            this.friendsLock.unlock();
        }
        // Runs markFavoriteFriendsSynced when no cached friend is a favorite and LocalUser reports
        // favorites as available.
        if (this.favoriteCount == 0 && LocalUser.getSharedInstance().isFavoriteFriendsAvailable()) {
            LocalUser.getSharedInstance().markFavoriteFriendsSynced();
        }
        this.visibleFriends = arrayList;
        this.hiddenFriends = arrayList2;
        this.brandNewCount = i;
        // The friends-updated notification is always posted; the brand-new one only when the count
        // is above zero.
        NotificationCenter.getInstance().notify(FriendManager.NOTIFICATION_FRIENDS_UPDATED);
        if (this.brandNewCount > 0) {
            NotificationCenter.getInstance().notify(FriendManager.NOTIFICATION_BRAND_NEW_FRIENDS_UPDATED);
        }
    }

    /**
     * Maps are cleared under their own locks one after the other, and the derived lists in place.
     * With loaded still true, later misses return null without a database fallback.
     */
    public final void clearAll() {
        try {
            this.friendsLock.lock();
            if (this.friends != null) {
                this.friends.clear();
            }
        } finally {
            this.friendsLock.unlock();
        }
        try {
            this.notFriendsLock.lock();
            if (this.notFriends != null) {
                this.notFriends.clear();
            }
        } finally {
            this.notFriendsLock.unlock();
        }
        if (this.visibleFriends != null) {
            this.visibleFriends.clear();
        }
        if (this.hiddenFriends != null) {
            this.hiddenFriends.clear();
        }
    }
}
