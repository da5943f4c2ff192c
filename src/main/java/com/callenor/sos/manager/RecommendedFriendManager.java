/*
 * Keeps the list of recommended friends. refreshFriends submits a RecommendedFriendsJob through
 * DataManager when the local user has recommendations enabled. updateRecommendedFriends replaces
 * the stored list from a connection's response and announces the new list through
 * NotificationCenter.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.util.NotificationCenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.RecommendedFriendsJob;

/**
 * 추천친구 manager
 */
public final class RecommendedFriendManager implements MyDisposable {

    private int version = 1;
    private List<Friend> friends = new ArrayList(0);
    private Queue<Friend> friendQueue = new LinkedList();
    public static final String NOTIFICATION_UPDATE_RECOMMEND_PLUS_FRIENDS = Actions.recommendedFriendManager_NOTIFICATION_UPDATE_RECOMMEND_PLUS_FRIENDS;
    public static final String NOTIFICATION_CLEAR_RECOMMEND_PLUS_FRIENDS = Actions.recommendedFriendManager_NOTIFICATION_CLEAR_RECOMMEND_PLUS_FRIENDS;
    public static final String NOTIFICATION_UPDATE_RECOMMEND_PLUS_FRIENDS_BLOCK = Actions.recommendedFriendManager_NOTIFICATION_UPDATE_RECOMMEND_PLUS_FRIENDS_BLOCK;

    private RecommendedFriendManager() {
    }

    public static void updateRecommendedFriends(RecommendedFriendManager cm, ConnectionProvider connectionProvider) throws CommonReadableException {
        // If reading fails, CommonReadableException leaves before any state changes, so the
        // previous list stays in place.
        List<Friend> fromList = Friend.fromList(connectionProvider, FriendVaild.NOT_FRIEND);

        List<Friend> finalList = new ArrayList();
        // Plus friends are filtered out, and all other non-friends are kept in their original
        // order.
        for (Friend models : fromList) {
            if (!models.isPlusFriend()) {
                finalList.add(models);
            }
        }

        // The old list is cleared in place before the reference is replaced, so any holder of the
        // previous list, such as a receiver of the last notification, sees it emptied.
        if (cm.friends != null) {
            cm.friends.clear();
        }
        cm.friends = finalList;

        // Notification Center를 통해 이벤트 실행
        NotificationCenter.getInstance().postNotification(FriendManager.NOTIFICATION_RECOMMENDED_FRIENDS_UPDATED, cm.friends);
    }

    public static RecommendedFriendManager getInstance() {
        return (RecommendedFriendManager) Managers.getInstance(RecommendedFriendManager.class);
    }

    public final void refresh() {
        refreshFriends(false);
    }

    public final void refreshFriends(final boolean checkVersion) {
        LocalUser user = LocalUser.getSharedInstance();
        // Nothing is submitted when recommendations are off, and the stored list is left
        // unchanged.
        if (!user.isFriendRecommendationEnabled()) return;

        DataManager.ignore(new RecommendedFriendsJob(this, HttpReqData.forCacheWithHandler(null).clearLooper()), checkVersion);
    }

    @Override
    public final void dispose() {
        // Clears both collections but keeps the objects; exceptions thrown while clearing are
        // swallowed and never reach Managers.
        try {
            if (friends != null) {
                friends.clear();
            }
            if (friendQueue != null) {
                friendQueue.clear();
            }
        } catch (Exception e) {

        }
    }
}
