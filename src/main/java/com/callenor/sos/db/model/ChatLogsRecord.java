/*
 * Maps ChatLog objects to and from rows of the chat_logs table. Inserts and updates of whole logs
 * go through toContentValues. It tries to AES-encrypt the message and attachment with a cipher
 * chosen by the log's user id, and records the outcome on the log. Row reads, except
 * findAllByChatId, go through readChatLog, which picks the ChatLog subclass from the type column
 * and decrypts according to the log's flags. Most lookups hand a query object to IOTaskQueue and
 * copy the cursor into results, often in reversed order, while the static helpers query the shared
 * database directly. Removal is either a hard delete or markDeleted, which blanks a row and stamps
 * deleted_at so queries filtering on deleted_at = 0 skip it.
 */
package com.callenor.sos.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.CryptoManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.AesCipher2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChatLogByIdQuery;
import unnamed.ChatLogCountByClientIdTask;
import unnamed.ChatLogCountIndexedQuery;
import unnamed.ChatLogFirstQuery;
import unnamed.ChatLogFromIdQuery;
import unnamed.ChatLogMaxIdCountQuery;
import unnamed.ChatLogMediaQuery;
import unnamed.ChatLogNonFeedQuery;
import unnamed.ChatLogsCountQuery;
import unnamed.ChatLogsQuery;

public final class ChatLogsRecord extends BaseRecord<ChatLog> implements Cache2 {

    public ChatLogsRecord() {
        super("chat_logs");
    }

    public void insert(ChatLog chatLog) {
        // The values come from toContentValues, which also sets the encoded flag on the passed
        // chatLog as a side effect of saving it.
        insert(toContentValues(chatLog));
    }

    public void update(ChatLog chatLog) {
        updateByKey(chatLog, toContentValues(chatLog));
    }

    public int getMaxIdBetween(long chatId, long chatIdFrom) {
        Cursor cursor = null;

        try {
            // A failing query is logged rather than thrown; the cursor then stays null and the
            // method returns -1.
            cursor = IOTaskQueue.getInstance().queryCursor(new ChatLogCountIndexedQuery(this, chatId, chatIdFrom));
        } catch (Exception e) {
            Logger.e(e);
        }
        // Stays -1 when there is no cursor or no row; otherwise it is the int in the first column
        // of the first row.
        int result = -1;
        if(cursor != null){
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 指定した範囲のログを取得する
     *
     * @param chatId チャットID
     * @param startChatLogId 基準となるログID
     * @param limit 取得件数
     * @return チャットログリスト
     * */
    public List<ChatLog> findRecentLogs(long chatId, long startChatLogId, int limit) {
        List<ChatLog> result;
        Logger.dt("start %s, limit %s", startChatLogId, limit);
        // A null cursor gives the immutable Collections.emptyList(), so callers must not add to
        // that result.
        Cursor cursor = IOTaskQueue.getInstance().queryCursor(new ChatLogsQuery(this, limit, startChatLogId, chatId));
        if(cursor == null) {
            result = Collections.emptyList();
        } else {
            try {
                int listSize = cursor.getCount();
                result = new ArrayList<ChatLog>(listSize);
                for (int i = 0; i < listSize; i++) {
                    cursor.moveToPosition(listSize - i - 1); // 並び順を反転
                    try {
                        // A row that readChatLog cannot map is logged and skipped, so five cursor
                        // rows with one bad row give a list of four.
                        result.add(readChatLog(cursor));
                    } catch (Exception e2) {
                        Logger.e(e2);
                    }

                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public Map<String, Object> getLastLogIdAndCount(long chatId, long baseChatLogId) {
        long id = 0;
        int counter;

        IOTaskQueue.getInstance();
        // A null cursor returns an empty map with neither key, so callers must cope with lastLogId
        // and cnt being absent.
        Cursor cursor = IOTaskQueue.queryCursor(new ChatLogMaxIdCountQuery(this, chatId, baseChatLogId));

        if (cursor == null) {
            return Collections.emptyMap();
        } else {
            Map<String, Object> result = new HashMap<>();
            try {
                if (cursor.moveToNext()) {
                    // Columns are looked up by the aliases mx and cnt; a cursor with no row yields
                    // id 0 and count 0.
                    id = cursor.getLong(cursor.getColumnIndex("mx"));
                    counter = cursor.getInt(cursor.getColumnIndex("cnt"));
                } else {
                    id = 0;
                    counter = 0;
                }
            } catch (Exception e) {
                Logger.e(e);
                counter = 0;
            } finally {
                cursor.close();
            }
            // The id goes in boxed as a Long and the count as an Integer, so readers must cast to
            // those types.
            result.put(Actions.lastLogId, id);
            result.put(Actions.cnt, counter);
            return result;
        }
    }

    public List<ChatLog> findOlderLogs(long chatId, long baseChatLogId) {
        // Caps the newer part of the result, which comes from findRecentLogs, at 30 rows.
        final int bucketSize = 30;
        List<ChatLog> beforeResult = null;
        // When baseChatLogId is 0 or less, the older query is skipped and the result is just
        // findRecentLogs(chatId, baseChatLogId, 30).
        if (baseChatLogId > 0) {
            IOTaskQueue.getInstance();
            Cursor cursor = IOTaskQueue.queryCursor(new ChatLogFromIdQuery(this, chatId, baseChatLogId));
            if (cursor == null) {
                // A null cursor returns an empty list at once, without running the findRecentLogs
                // part.
                return Collections.emptyList();
            } else {
                try {
                    int listSize = cursor.getCount();
                    beforeResult = new ArrayList<>(listSize);
                    for (int i = 0; i < listSize; i++) {
                        cursor.moveToPosition(listSize - i - 1); // 並び順を反転
                        // Unlike findRecentLogs, a row that fails to read is not skipped: the
                        // exception leaves the method after the cursor is closed.
                        ChatLog chatLog = readChatLog(cursor);
                        beforeResult.add(chatLog);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // The newer rows are appended after the older block. For example, 10 rows from
        // ChatLogFromIdQuery plus 30 from findRecentLogs give 40 logs, with the 10 older ones
        // first.
        List<ChatLog> result = findRecentLogs(chatId, baseChatLogId, bucketSize);

        if(beforeResult == null){
            beforeResult = new ArrayList<ChatLog>(result.size());
        }
        beforeResult.addAll(result);
        result = beforeResult;

        return result;
    }

    public static ChatLog findLatestByChatId(long chatId) {
        ChatLog result = null;
        // Static, and it bypasses IOTaskQueue, querying the shared database directly on the
        // calling thread.
        Cursor cursor = DatabaseAdapter.getShareInstance().getDatabase().
                query("chat_logs", "chat_logs_index1",
                        "chat_id=? AND id > 0 AND deleted_at = 0 AND type !=?",
                        new String[] { String.valueOf(chatId), String.valueOf(ChatMessageType.Feed.getCode())}, "id DESC LIMIT 1");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = readChatLog(cursor);
                }
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public ChatLog findFirstByChatId(long chatId) {
        ChatLog result = null;
        // Errors from readChatLog are not caught here; they propagate after the cursor is closed.
        Cursor cursor = IOTaskQueue.getInstance().queryCursor(new ChatLogFirstQuery(this,chatId));
        if(cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    result = readChatLog(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public ChatLog findNonFeedByChatId(long chatId) {
        ChatLog result = null;
        IOTaskQueue.getInstance();
        // Returns only the first row of the query, or null when there is no cursor or no row.
        Cursor cursor = IOTaskQueue.queryCursor(new ChatLogNonFeedQuery(this, chatId));
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    result = readChatLog(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Rows are built by hand and "message" is never read, so these logs carry no message text, and
     * nothing is decrypted or passed through refreshUserId.
     */
    public List<ChatLog> findAllByChatId(long chatId) {
        List<ChatLog> result;
        IOTaskQueue.getInstance();
        Cursor cursor = IOTaskQueue.queryCursor(new ChatLogMediaQuery(this, chatId));

        if (cursor == null) {
            return Collections.emptyList();
        } else {
            try {
                int listSize = cursor.getCount();
                ChatLog chatLog;
                result = new ArrayList<>(listSize);
                for (int i = 0; i < listSize; i++) {
                    cursor.moveToPosition(listSize - i - 1); // 並び順を反転
                    try {
                        // The type column picks the subclass. The attachment is stored raw through
                        // setAttachmentRaw, and client_message_id is never read, so it keeps its
                        // default.
                        chatLog = ChatLogFactory.create(ChatMessageType.fromValue(cursor.getInt(cursor.getColumnIndex("type"))));
                        chatLog.setStoreRaw(cursor.getString(cursor.getColumnIndex("v")));
                        chatLog.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
                        chatLog.setAttachmentRaw(cursor.getString(cursor.getColumnIndex("attachment")));
                        chatLog.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        chatLog.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        chatLog.setChatRoomId(cursor.getLong(cursor.getColumnIndex("chat_id")));
                        chatLog.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));
                        result.add(chatLog);
                    } catch (Exception e2) {
                        // A row that fails to build is logged and left out of the list.
                        Logger.e(e2);
                    }
                }
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    //ログ数
    public int countByChatId(long chatId) {
        int count = 0;

        IOTaskQueue.getInstance();
        Cursor cursor = IOTaskQueue.queryCursor(new ChatLogsCountQuery(this, chatId));

        if (cursor != null) {
            try {
                // The result of moveToFirst is not checked; on an empty cursor getInt throws, the
                // error is caught, and the count stays 0.
                cursor.moveToFirst();
                count = cursor.getInt(0);
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    //ログ取得
    public int getMinIdAfter(long chatId, long baseChatLogId) {
        int result;

        IOTaskQueue.getInstance();
        Cursor cursor = IOTaskQueue.queryCursor(new ChatLogCountByClientIdTask(this, chatId, baseChatLogId));

        // Returns -1 when there is no cursor and 0 when there is no row, so callers can tell the
        // two cases apart.
        if (cursor == null) {
            result = -1;
        } else {
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getInt(0);
                } else {
                    result = 0;
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public ChatLog findByIds(long chatId1, long chatId2){

        IOTaskQueue.getInstance();
        // Returns the first matching row or null; read errors propagate after the cursor is
        // closed.
        Cursor cursor = IOTaskQueue.queryCursor(new ChatLogByIdQuery(this, chatId1, chatId2));

        if(cursor == null){
            return null;
        }else{
            try{
                if(cursor.moveToNext()){
                    return readChatLog(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    // ---- BaseRecord が必要とする override --------------------
    @Override public Object readRow(final Cursor cursor) {
        // The BaseRecord hook uses the same mapping, decryption included, as the other row
        // readers.
        return readChatLog(cursor);
    }

    public static List<ChatLog> findAfterId(long chatId, long baseChatLogId) {
        List<ChatLog> result;
        // Reads rows in ascending id order, capped at 500 and excluding soft-deleted rows. Cursor
        // order is kept without reversal, and a null cursor gives an empty list that can still be
        // added to.
        Cursor cursor = DatabaseAdapter.getShareInstance().getDatabase(). query("chat_logs", "chat_logs_index1", null,
                        "chat_id = ? AND id > ? AND deleted_at = 0", new String[] { String.valueOf(chatId), String.valueOf(baseChatLogId)}, "id ASC", String.valueOf(500));
        if (cursor == null) {
            result = new ArrayList<ChatLog>(0);
        } else {
            try {
                int listSize = cursor.getCount();
                result = new ArrayList<ChatLog>(listSize);
                for (int i = 0; i < listSize; i++) {
                    cursor.moveToPosition(i);
                    try {
                        result.add(readChatLog(cursor));
                    } catch (Exception e2) {
                        Logger.e(e2);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    @Override public String getIdColumn() {
        return "id";
    }

    @Override public String buildWhere(final Object object) {
        // An id of 42 gives "id=42"; any object that is not a ChatLog fails the cast.
        return "id" + "=" + ((ChatLog)object).getId();
    }

    @Override public void clear() {
    }

    @Override public List<ChatLog> getAll() {
        List<ChatLog> logs = new ArrayList<ChatLog>();
        Cursor cursor = DatabaseAdapter.getShareInstance().getDatabase()
                .query("chat_logs", (String[]) null, (String) null, (String[]) null, (String) null);
        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        logs.add(readChatLog(cursor));
                    }
                }
            }
        } catch (Exception e) {
            // An error partway through is logged, and the rows collected so far are returned.
            Logger.e(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return logs;
    }

    @Override public void updateRecord(final Object object) {
        // An upsert that runs through the same encryption in toContentValues as insert and update.
        insertOrUpdate((ChatLog)object, toContentValues((ChatLog)object));
    }

    /** DB から削除する */
    public static void deleteAll() {
        // A hard delete of every row, unlike the soft delete done by markDeleted.
        DatabaseAdapter
                .getShareInstance()
                .getDatabase()
                .execSql(String.format("DELETE FROM %s", "chat_logs"));
    }

    public static void deleteByChatId(long chatId) {
        // The chat id is concatenated straight into the where clause rather than bound as an
        // argument.
        DatabaseAdapter.getShareInstance().getDatabase().delete("chat_logs", "chat_id = " + chatId, null);
    }

    public static void markDeleted(final ChatLog chatLog) {
        // Soft delete: the row stays, but user id, message and attachment are blanked, and
        // deleted_at is set to the current time in milliseconds. Queries that filter on deleted_at
        // = 0 then skip it.
        ContentValues cv = new ContentValues();
        cv.put("user_id", 0);
        cv.put("message", "");
        cv.put("attachment", "");
        cv.put("deleted_at", System.currentTimeMillis());
        DatabaseAdapter.getShareInstance().getDatabase().
                update("chat_logs", cv, "id=" + chatLog.getId() + " AND chat_id=" + chatLog.getChatRoomId(), null);
    }

    public List<ChatLog> insertAll(final List<ChatLog> chatLogList) {
        final BaseSQLiteDatabase db = DatabaseAdapter.getShareInstance().getDatabase();
        List<ChatLog> duplicates = new ArrayList<>();
        // The whole batch runs in one transaction.
        db.beginTransaction();
        try {
            for (ChatLog chatLog : chatLogList) {
                try {
                    // Only SQLiteConstraintException is caught per row, so the other rows still
                    // commit. Any other exception escapes, and endTransaction runs without
                    // setTransactionSuccessful.
                    insert(chatLog);
                } catch (SQLiteConstraintException e) {
                    Logger.w(e.getMessage());
                    duplicates.add(chatLog);
                    //すでにあるチャットログ
                }
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
        return duplicates;
    }



    private static ChatLog readChatLog(Cursor cursor) {
        // The type column selects which ChatLog subclass the factory builds.
        ChatLog chatLog = ChatLogFactory.create(ChatMessageType.fromValue(cursor.getInt(cursor.getColumnIndex("type"))));
        // The v column is loaded before isEncoded and isEncrypted are checked; toContentValues
        // sets the encoded flag before it calls getStoreJson for v.
        chatLog.setStoreRaw(cursor.getString(cursor.getColumnIndex("v")));
        // The user id must be set before decrypting, because the AES cipher is fetched by
        // getUserId.
        chatLog.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
        String msg = cursor.getString(cursor.getColumnIndex("message"));
        String attachment = cursor.getString(cursor.getColumnIndex("attachment"));
        if (chatLog.isEncoded()) {
            try {
                // If getInstance throws, both values stay as stored. Each decrypt fails on its
                // own, so a message that decrypts and an attachment that fails leave plain message
                // text with the raw attachment.
                AesCipher2 aes = AesCipher2.getInstance(chatLog.getUserId());
                try {
                    msg = aes.decrypt(msg);
                } catch (Exception e) {
                    Logger.w(msg, e);
                }
                try {
                    attachment = aes.decrypt(attachment);
                } catch (Exception e) {
                    Logger.w(attachment, e);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        } else if (chatLog.isEncrypted()) {
            // This path runs only when the log is not encoded, and it uses the shared
            // CryptoManager instance rather than a per-user cipher.
            CryptoManager cryptoManager = CryptoManager.getInstance();
            try {
                msg = cryptoManager.decrypt(msg);
            } catch (Exception e) {
                Logger.w(msg, e);
            }
            try {
                attachment = cryptoManager.decrypt(attachment);
            } catch (Exception e) {
                Logger.w(attachment, e);
            }
        }
        // When neither flag is set, the stored text is used as is.
        chatLog.setMessage(msg);
        chatLog.setAttachment(attachment);
        chatLog.setId(cursor.getLong(cursor.getColumnIndex("id")));
        chatLog.setType(cursor.getInt(cursor.getColumnIndex("type")));
        chatLog.setChatRoomId(cursor.getLong(cursor.getColumnIndex("chat_id")));
        chatLog.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));
        chatLog.setClientMessageId(cursor.getLong(cursor.getColumnIndex("client_message_id")));
        // refreshUserId runs last, so every field, including decrypted text, is already set when it
        // runs.
        chatLog.refreshUserId();
        return chatLog;
    }

    private static ContentValues toContentValues(final ChatLog chatLog) {
        ContentValues cv = new ContentValues();
        String msg = chatLog.getMessage();
        String attachment = chatLog.getAttachment();
        long userId = chatLog.getUserId();
        boolean encrypted;
        try {
            // Every write attempts AES encryption, using a cipher chosen by the log's user id.
            AesCipher2 aes = AesCipher2.getInstance(userId);
            msg = aes.encrypt(msg);
            attachment = aes.encrypt(attachment);
            encrypted = true;
        } catch (Exception e) {
            Logger.w(e);
            // If either encryption throws, both values revert to plaintext. A row never holds an
            // encrypted message beside a plaintext attachment, or the reverse.
            msg = chatLog.getMessage();
            attachment = chatLog.getAttachment();
            encrypted = false;
        }
        // This changes the caller's chatLog, and it happens before getStoreJson is read into v.
        chatLog.setEncoded(encrypted);
        cv.put("message", msg);
        cv.put("attachment", attachment);
        cv.put("v", chatLog.getStoreJson());
        cv.put("id", chatLog.getId());
        cv.put("type", chatLog.getType());
        cv.put("chat_id", chatLog.getChatRoomId());
        cv.put("user_id", chatLog.getUserId());
        cv.put("created_at", chatLog.getCreatedAt());
        cv.put("client_message_id", chatLog.getClientMessageId());
        return cv;
    }
}
