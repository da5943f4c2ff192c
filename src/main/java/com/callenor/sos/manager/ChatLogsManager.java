/*
 * Keeps per-room chat log state in memory: log collections for up to five rooms, the newest log
 * and the newest inserted log for each room, and a table from client message ids to room ids. A
 * room's collection exists only after ensureRoom has created it. addChatLogs adds to that
 * collection only while it is cached, but it still records the newest log and posts
 * NOTIFICATION_CHATLOG_INSERTED with the room id. removeChatLog works only on a cached room and
 * then hands the log to the DB queue. dispose clears every cache.
 */
package com.callenor.sos.manager;

import android.support.v4.util.LruCache;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.ChatLogCollection;
import com.callenor.sos.util.NotificationCenter;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ChatLogRemovedCallback;
import unnamed.ChatLogSaveTask;

public final class ChatLogsManager implements MyDisposable {
    public static final String NOTIFICATION_CHATLOGS_UPDATED = Actions.chatLogsManager_NOTIFICATION_CHATLOGS_UPDATED;
    public static final String NOTIFICATION_CHATLOGS_MORE = Actions.chatLogsManager_NOTIFICATION_CHATLOGS_MORE;
    public static final String NOTIFICATION_CHATLOG_INSERTED = Actions.chatLogsManager_NOTIFICATION_CHATLOG_INSERTED;

    /**
     * Newest log for each room id; addChatLogs sets it, and removeChatLog drops it only when the
     * removed log equals it.
     */
    private final ConcurrentHashMap<Long, ChatLog> logCache;
    private final ConcurrentHashMap<Long, ChatLog> insertedLogs;
    /**
     * Maps a sent message's client message id to its room id; it holds at most 60 entries, so an
     * evicted id makes isLastSync return false.
     */
    private final LruCache<Long, Long> lastSyncIds;
    private final LruCache<Long, ChatLogCollection> roomLogLists;
    private List<ChatLog> chatLogList;
    private final LruCache<String, Integer> unreadCounts;

    private ChatLogsManager() {
        chatLogList = null;
        logCache = new ConcurrentHashMap<Long, ChatLog>();
        insertedLogs = new ConcurrentHashMap<Long, ChatLog>();
        roomLogLists = new LruCache<Long, ChatLogCollection>(5);
        unreadCounts = new LruCache<String, Integer>(50);
        lastSyncIds = new LruCache<Long, Long>(60);
    }

    public static final ChatLogsManager getInstance() {
        return (ChatLogsManager) Managers.getInstance(ChatLogsManager.class);
    }

    /**
     * When the room's collection is not cached, the call does nothing: the per-room entries stay
     * and no DB task is queued.
     */
    public final void removeChatLog(ChatLog chatLog) {
        long roomId = chatLog.getChatRoomId();
        ChatLogCollection logList = roomLogLists.get(roomId);

        if(logList != null) {
            logList.remove(chatLog);

            // Both maps are keyed by room id, not log id, so the entry is cleared only when it
            // equals this same log.
            ChatLog cachedLog = logCache.get(roomId);
            if(cachedLog != null && cachedLog.equals(chatLog)) {
                logCache.remove(roomId);
            }

            ChatLog insertedLog = insertedLogs.get(roomId);
            if(insertedLog != null && insertedLog.equals(chatLog)) {
                insertedLogs.remove(roomId);
            }

            IOTaskQueue.submitDbTask(new ChatLogSaveTask(this, chatLog, roomId), new ChatLogRemovedCallback(this, roomId, chatLog));
            Logger.dt("remove chatLog. logId:%s, message:%s", chatLog.getId(), chatLog.getMessage());
        }
    }

    /**
     * Logs that arrived for a room (e.g. in a write reply): added to the room's list when it is
     * cached, remembered as the room's newest inserted log, and announced.
     */
    public final void addChatLogs(long roomId, List<ChatLog> logs) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        ChatLogCollection logList = roomLogLists.get(roomId);
        ChatLog newest = null;
        for (ChatLog log : logs) {
            if (logList != null) {
                logList.add(log);
            }
            // The newest log is the one with the highest id; for example, ids 7, 12 and 9 keep 12.
            if (newest == null || log.getId() > newest.getId()) {
                newest = log;
            }
            if (log.getClientMessageId() > 0L) {
                // isLastSync looks sent messages up by their client id.
                lastSyncIds.put(log.getClientMessageId(), roomId);
            }
        }
        // Replaces the room's previous entry without comparing ids, so an older batch added later
        // wins.
        insertedLogs.put(roomId, newest);
        logCache.put(roomId, newest);
        NotificationCenter.getInstance().postNotification(NOTIFICATION_CHATLOG_INSERTED, Long.valueOf(roomId));
    }

    public final boolean containsRoom(long roomId) {
        return roomLogLists.get(roomId) != null;
    }

    public final boolean isLastSync(long roomId, long syncId) {
        // The stored Long is unboxed for the comparison; an id that was recorded for another room,
        // or never recorded, gives false.
        return lastSyncIds.get(syncId) != null && lastSyncIds.get(syncId) == roomId;
    }

    public final void ensureRoom(long roomId) {
        // Must run before addChatLogs will keep logs for a room; adding a sixth room evicts the
        // least recently used collection.
        if(roomLogLists.get(roomId) == null) {
            roomLogLists.put(roomId, new ChatLogCollection());
        }
    }

    @Override
    public final void dispose() {
        logCache.clear();
        insertedLogs.clear();
        roomLogLists.evictAll();
        unreadCounts.evictAll();
        lastSyncIds.evictAll();
    }
}
