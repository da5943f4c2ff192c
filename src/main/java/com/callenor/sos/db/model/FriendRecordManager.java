/*
 * Static entry point over one shared FriendRecord, which FriendListModel uses for its database
 * fallbacks. Most methods delegate directly to a FriendRecord instance or static method.
 * reconcileChatMembers and saveFriendsByIds first gather Friend objects through FriendManager and
 * then hand them to saveAll, and queueFriendSave defers a save to IOTaskQueue.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.db.model.chatroom.ChatRoomMembers;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.IOTaskQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.FriendUpdateTask;

/**
 * 친구 테이블 접근 헬퍼
 */


public final class FriendRecordManager {

    /**
     * Single instance created at class load and shared by every method.
     */
    private static FriendRecord friendRecord = new FriendRecord();

    /**
     * Untyped lookup through BaseRecord.findById, used by getFriendOrNotFriend.
     */
    public static Friend findFriend(long userId) {
        return (Friend) friendRecord.findById(userId);
    }

    public static Friend findFriendOfType(long userId, FriendVaild type) {
        return friendRecord.queryFriend(userId, type);
    }

    public static List<Friend> findFriends(Collection<Long> ids) {
        return friendRecord.queryFriendsByIds(ids);
    }

    public static List<Friend> findFriendsOfType(List<Long> ids, FriendVaild type) {
        return friendRecord.queryFriendsByIdsOfType(ids, type);
    }

    public static Map<Long, Friend> loadAllFriends() {
        return friendRecord.loadFriendMap();
    }

    public static void setChatId(long id, long chatId) {
        FriendRecord.updateChatId(id, chatId);
    }

    /**
     * 채팅방 멤버의 참여 채팅 목록에서 해당 채팅을 제거하고 저장한다.
     */
    public static void reconcileChatMembers(long inviteeId, ChatRoomMembers chatRoomMembers) {
        List<Friend> membersAddedChat = new ArrayList<>();
        List<Long> futureOrphans = new ArrayList<>();
        for (long memberId : chatRoomMembers.getActiveMemberIds()) {
            Friend friend = FriendManager.getInstance().findFriend(memberId);
            if (friend != null) {
                if (friend.removeInvolvedChatId(inviteeId) > 0 || friend.isRegistered()) {
                    membersAddedChat.add(friend);
                } else {
                    futureOrphans.add(friend.getId());
                }
            }
        }
        saveAll(membersAddedChat, futureOrphans);
    }

    public static void setNickName(long id, String nickName) {
        FriendRecord.updateNickName(id, nickName);
    }

    public static void setHidden(long id, boolean isHideFriend) {
        FriendRecord.updateHidden(id, isHideFriend);
    }

    /**
     * 친구 정보를 저장한다.
     */
    public static void saveFriend(Friend friend) {

        friendRecord.saveFriend(friend);
    }

    public static void saveAll(List<Friend> friendList, List<Long> futureOrphans) {
        friendRecord.saveAll(friendList, futureOrphans);
    }

    /**
     * The guard avoids opening a transaction for a null or empty set.
     */
    public static void deleteFriends(Set<Long> ids) {
        if (ids != null && !ids.isEmpty()) {
            friendRecord.deleteByIds(ids);
        }
    }

    public static void deleteAll() {
        FriendRecord.deleteAll();
    }

    /**
     * The argument is passed straight through as the inclusive created_at upper bound.
     */
    public static void clearBrandNew(long id) {
        FriendRecord.clearBrandNew(id);
    }

    public static void setLinkedServices(long id, String linkedServices) {
        friendRecord.updateLinkedServices(id, linkedServices);
    }

    public static void setFavorite(long id, boolean favorite) {
        FriendRecord.updateFavorite(id, favorite);
    }

    /**
     * Asynchronous: returns before the row is written.
     */
    public static void queueFriendSave(Friend friend) {
        IOTaskQueue.submitIoTask(new FriendUpdateTask(friend));
    }

    /**
     * Each found Friend whose id matches is added, and every id goes into saveIds whether or not
     * it was found. Example: ids {1,2}, FriendManager returns only 1: friends is [1] and saveIds
     * is [1,2].
     */
    public static void saveFriendsByIds(Set<Long> ids) {

        if (ids != null && !ids.isEmpty()) {

            List<Friend> friends = new ArrayList<>();
            List<Long> saveIds = new ArrayList<>();
            List<Friend> found = FriendManager.getInstance().getFriends((Collection) ids);
            for (Long id : ids) {
                for (Friend friend : found) {
                    if (id.longValue() == friend.getId()) {
                        friends.add(friend);
                    }
                }
                saveIds.add(id);
            }
            saveAll(friends, saveIds);
        }
    }

    public static void setVersion(long id,String version) {
        friendRecord.updateVersion(id,version);
    }
}
