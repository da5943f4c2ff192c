/*
 * Moves SendingLog objects between chat_sending_logs rows and memory. Reads turn each cursor row
 * into a SendingLog through its cursor constructor. Writes use the values the log has recorded,
 * plus _id when the log has a row id. Cursors are closed in a finally block, and the bulk write
 * runs in one transaction.
 */
package com.callenor.sos.message.upack1.upack2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.manager.IOTaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import unnamed.QuerySendingLogsTask;

public final class SendingLogDao {

    /**
     * Takes the log's recorded column values; _id is added only for a positive id, so a log
     * without a row id is written without one.
     */
    private static ContentValues toContentValues(SendingLog sendingLog) {
        ContentValues values = sendingLog.takeValues();
        if (sendingLog.getId() > 0) {
            values.put("_id", sendingLog.getId());
        }
        return values;
    }
    
    
    /**
     * With a null database the shared DatabaseAdapter connection is queried instead; a null cursor
     * yields an empty list. A JSONException from any row aborts the load, and the cursor is still
     * closed.
     */
    public static List<SendingLog> loadAll(SQLiteDatabase sqliteDatabase) throws JSONException {
        Cursor cursor;
        if (sqliteDatabase == null) {
            cursor = DatabaseAdapter.getShareInstance().getDatabase().query(
                    "chat_sending_logs", (String[]) null, (String) null, (String[]) null, (String) null);
        } else {
            cursor = sqliteDatabase.query("chat_sending_logs", null, null, null,
                    null, null, null);
        }
        if (cursor == null) {
            return Collections.emptyList();
        }

        try {
            int count = cursor.getCount();
            List<SendingLog> rows = new ArrayList<SendingLog>(count);

            if (count == 0) {
                return rows;
            }

            // Exactly count rows are read, and the cursor moves forward after each one.
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                rows.add(new SendingLog(cursor));
                cursor.moveToNext();
            }
            return rows;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }
    
    
	public static List<SendingLog> loadByQuery(String query) throws JSONException {
		// The query runs through IOTaskQueue with QuerySendingLogsTask, and its rows are read the
		// same way as in loadAll.
		Cursor cursor = IOTaskQueue.queryCursor(new QuerySendingLogsTask(query));
		
		if (cursor == null) {
            return Collections.emptyList();
        }
		
		try {
            int count = cursor.getCount();
            List<SendingLog> rows = new ArrayList<SendingLog>(count);

            if (count == 0) {
                return rows;
            }

            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                rows.add(new SendingLog(cursor));
                cursor.moveToNext();
            }
            return rows;
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
	}
    
    
    /**
     * Writes the logs in one transaction: each is first marked canceled and then inserted, and a
     * constraint violation, such as an existing _id, turns the insert into an update of that row.
     * The transaction is marked successful only after every log is written, so an exception rolls
     * them all back.
     */
    public static void insertOrUpdateAll(SQLiteDatabase sqliteDatabase, List<SendingLog> sendingLogs) {
        sqliteDatabase.beginTransaction();
        try {
            for (SendingLog sendingLog : sendingLogs) {
                sendingLog.setCanceled(true);
                ContentValues contentValues = SendingLogDao.toContentValues(sendingLog);
                try {
                    sqliteDatabase.insertOrThrow("chat_sending_logs", null,
                            contentValues);
                } catch (SQLiteConstraintException ex) {
                    sqliteDatabase.update("chat_sending_logs", contentValues, "_id=" + sendingLog.getId(), null);
                }
            }
            sqliteDatabase.setTransactionSuccessful();
        } finally {
            sqliteDatabase.endTransaction();
        }

    }
    
    
    /**
     * Updates the row by _id with the pending values.
     */
    public static void update(SendingLog sendingLog) {
        // Matches the row by the log's id, so the log must already carry an id from an earlier
        // insert or load.
        DatabaseAdapter
            .getShareInstance()
            .getDatabase()
            .update(
                "chat_sending_logs",
                SendingLogDao.toContentValues(sendingLog), 
                "_id=" + sendingLog.getId(),
                null);
    }
    
    
    public static long insert(SendingLog sendingLog) {
        ContentValues contentValues = SendingLogDao.toContentValues(sendingLog);
        return DatabaseAdapter.getShareInstance().getDatabase()
                .insert("chat_sending_logs", contentValues);
    }    
}
