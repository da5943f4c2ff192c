/*
 * Static facade over chat log storage. Every method forwards to ChatLogsRecord, either through one
 * shared instance or through its static methods, and returns the result unchanged. Several method
 * names differ from the calls they make, so check the target method rather than relying on the
 * name here.
 */
package com.callenor.sos.db.model;

import java.util.List;
import java.util.Map;

public final class ChatLogsDbManager {
    /**
     * One instance shared by all callers, created when the class loads.
     */
    private static ChatLogsRecord record = new ChatLogsRecord();

    public static void saveLog(final ChatLog chat) {
        record.insert(chat);
    }

    public static void insertLog(final ChatLog chat) {
        // Delegates to ChatLogsRecord.markDeleted, not to an insert.
        ChatLogsRecord.markDeleted(chat);
    }

    /**
     * 指定されたルームID以下のすべてのログを削除する。
     * 
     * @param chatRoomId
     */
    public static void deleteById(final Long chatRoomId) {
        ChatLogsRecord.deleteByChatId(chatRoomId);
    }

    public static void clearAll() {
        ChatLogsRecord.deleteAll();
    }

    /**
     * 一覧を返す
     * 
     * @param chatRoomId
     */
    public static List<ChatLog> listByChatRoom(final long chatRoomId) {
        return record.findAllByChatId(chatRoomId);
    }

    public static List<ChatLog> listPaged(final long chatRoomId, final long lastLogId, final int maxCount) {
        return record.findRecentLogs(chatRoomId, lastLogId, maxCount);
    }

    public static List<ChatLog> listBetween(long chatRoomId, long afterId) {
        // Delegates to findOlderLogs, passing afterId unchanged.
        return record.findOlderLogs(chatRoomId, afterId);
    }

    public static Map<String, Object> getSummaryMap(long chatRoomId, long skip_count) {
        return record.getLastLogIdAndCount(chatRoomId, skip_count);
    }

    public static List<ChatLog> listLatest(long chatRoomId, long afterId) {
        return ChatLogsRecord.findAfterId(chatRoomId, afterId);
    }

    public static List<ChatLog> refreshAll(List<ChatLog> newList) {
        return record.insertAll(newList);
    }

    public static void updateLog(ChatLog chatLog) {
        record.update(chatLog);
    }

    /**
     * The latest log of the room.
     */
    public static ChatLog getLatestByRoom(long chatRoomId) {
        return ChatLogsRecord.findLatestByChatId(chatRoomId);
    }

    public static ChatLog getById(long chatId) {
        // Passes chatId to findFirstByChatId.
        return record.findFirstByChatId(chatId);
    }

    public static ChatLog findFirst(long chatRoomId) {
        // Makes the same call as getLatestByRoom: both return findLatestByChatId for the room.
        return ChatLogsRecord.findLatestByChatId(chatRoomId);
    }

    public static ChatLog findLatest(long chatRoomId, long chatRoomLatestLogId) {
        return record.findByIds(chatRoomId, chatRoomLatestLogId);
    }

    public static int countUnread(long chatRoomId, long chatRoomLastReadId) {
        // Returns the result of getMaxIdBetween unchanged.
        return record.getMaxIdBetween(chatRoomId, chatRoomLastReadId);
    }

    public static int countBetween(long chatRoomId, long userId) {
        // Returns getMinIdAfter with userId as its second argument, the same call that
        // countByClientMessageId makes.
        return record.getMinIdAfter(chatRoomId, userId);
    }

    public static int countByChatRoom(long chatRoomId) {
        return record.countByChatId(chatRoomId);
    }

    public static int countByClientMessageId(long chatRoomId, long clientMessageId) {
        // getMinIdAfter runs ChatLogCountByClientIdTask: live rows of the chat with this client id.
        return record.getMinIdAfter(chatRoomId, clientMessageId);
    }
}
