/*
 * Holds chat rooms by id, a sorted snapshot of them, and provisional rooms that have no server id
 * yet. The constructor queues a ChatRoomLoadTask with this manager on the IO queue. The static
 * getChatRooms and setLoaded expose the room map and the loaded flag outside the class. Until
 * loaded is set, findRoom answers a miss with a database query and caches the result; after that,
 * the map alone decides. putRoom moves a room with a positive id into the map and out of the
 * pending map, and sortAndNotify rebuilds the sorted list and posts
 * NOTIFICATION_CHATROOM_LIST_UPDATED.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.db.model.chatroom.ChatRoomQueries;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import unnamed.ChatRoomLoadTask;

public final class ChatRoomListManager implements MyDisposable {
    public static final String NOTIFICATION_CHATROOM_LIST_UPDATED = Actions.chatRoomListManager_NOTIFICATION_CHATROOM_LIST_UPDATED;
    public static final String NOTIFICATION_DESTROY_CHATROOM = Actions.chatRoomListManager_NOTIFICATION_DESTROY_CHATROOM;
    public static final String NOTIFICATION_INIT_CHATLIST_COMPLETE = Actions.chatRoomListManager_NOTIFICATION_INIT_CHATLIST_COMPLETE;
    private final ConcurrentHashMap<Long, ChatRoom> chatRooms;
    /**
     * sortAndNotify replaces this list as a whole instead of editing it, so a list taken from
     * getSortedRooms keeps its old order.
     */
    private List<ChatRoom> sortedRooms;
    private Map<Long, ChatRoom> pendingRooms;
    /**
     * Volatile, so a true written on another thread is seen by findRoom.
     */
    private volatile boolean loaded;

    private ChatRoomListManager() {
        chatRooms = new ConcurrentHashMap<Long, ChatRoom>();
        sortedRooms = new ArrayList<ChatRoom>();
        pendingRooms = new ConcurrentHashMap<Long, ChatRoom>();
        loaded = false;
        submitUpdate(null);
    }

    // Used by the loading task to fill the room map
    public static ConcurrentHashMap getChatRooms(ChatRoomListManager manager) {
        return manager.chatRooms;
    }

    // Used by the loading task once all rooms are in the map
    public static boolean setLoaded(ChatRoomListManager manager) {
        manager.loaded = true;
        return true;
    }

    public static ChatRoomListManager getInstance() {
        return (ChatRoomListManager) Managers.getInstance(ChatRoomListManager.class);
    }

    /**
     * Ids of zero or less skip the lookup; any miss creates a new pending room, which replaces one
     * stored under the same id.
     */
    public static ChatRoom getOrLoadRoom(long roomId, long[] users) {
        ChatRoom chatRoom = null;

        if(roomId > 0L) {
            chatRoom = ChatRoomListManager.getInstance().findRoom(roomId);
        }

        if(chatRoom == null) {
            chatRoom = ChatRoomListManager.getInstance().loadRoom(roomId, users);
        }

        return chatRoom;
    }

    public final ChatRoom findRoom(long roomId) {
        // Once loaded is set, a miss returns null without touching the database.
        if(loaded || chatRooms.containsKey(roomId)) {
            return chatRooms.get(roomId);
        }

        final ChatRoom chatRoom = ChatRoomQueries.getChatRoomById(roomId);
        if(chatRoom == null) {
            return null;
        }

        // putIfAbsent keeps a room that another thread stored in the meantime, yet this call still
        // returns the object it queried.
        chatRooms.putIfAbsent(roomId, chatRoom);
        return chatRoom;
    }

    public final ChatRoom findRoomWithFallback(long roomId, long pendingId) {
        ChatRoom chatRoom = findRoom(roomId);
        if (chatRoom == null) {
            chatRoom = pendingRooms.get(pendingId);
        }

        if(chatRoom != null) {
            // The room gets pendingId whichever map it came from.
            chatRoom.setPendingId(pendingId);
        }

        return chatRoom;
    }

    public final ChatRoom loadRoom(long roomId, long[] userList) {
        final ChatRoom pendingRoom = ChatRoom.create(roomId, userList);
        pendingRooms.put(roomId, pendingRoom);
        return pendingRoom;
    }

    public final ChatRoom putRoom(ChatRoom chatRoom, boolean notifyList) {
        long id = chatRoom.getId();

        if(id > 0L) {
            // If a room with this id is already in the map, it stays there, but the argument is
            // still returned.
            chatRooms.putIfAbsent(id, chatRoom);
            pendingRooms.remove(chatRoom.getPendingId());
        }

        if(notifyList) {
            sortAndNotify();
        }

        return chatRoom;
    }

    public final Future<Boolean> submitUpdate(Runnable updateCallback) {
        return IOTaskQueue.submitIoTask(new ChatRoomLoadTask(this, updateCallback));
    }

    public final void sortAndNotify() {
        Logger.dt("sortAndNotify %s", Logger.getCaller(this));
        List<ChatRoom> roomList = new ArrayList<ChatRoom>(chatRooms.values());
        Collections.sort(roomList);
        sortedRooms = roomList;
        NotificationCenter.getInstance().notify(ChatRoomListManager.NOTIFICATION_CHATROOM_LIST_UPDATED);
    }

    public final List<ChatRoom> getSortedRooms() {
        return sortedRooms;
    }

    @Override
    public final void dispose() {
        // Only the room map is cleared; the sorted list, the pending rooms and the loaded flag
        // keep their values.
        chatRooms.clear();
    }
}
