/*
 * Static helpers over the chat_rooms table. Most read it, and refreshLastMessages rewrites rows
 * inside one transaction. Some helpers run query objects through IOTaskQueue.queryCursor, while
 * others query the shared DatabaseAdapter database directly. Each helper closes its cursor in a
 * finally block. Several helpers log a failure to build a ChatRoom and skip that row.
 */
package com.callenor.sos.db.model.chatroom;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.data.request.ChatRoomInfo;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.ChatLogFactory;
import com.callenor.sos.db.model.ReadMarkType;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import unnamed.ChatRoomListQuery;
import unnamed.ChatRoomSeenIdQuery;
import unnamed.ChatRoomSummaryQuery;

public final class ChatRoomQueries {



    /**
     * Returns -1 when the query gives no cursor or no row. Otherwise it returns the first column
     * of the first row.
     */
    public static long getLastUpdateSeenLogId(final long chatId) {
        long lastUpdateSeenLogId = -1;

        IOTaskQueue.getInstance();
        final Cursor cursor = IOTaskQueue.queryCursor(new ChatRoomSeenIdQuery(chatId));

        if (cursor != null) {
            try {

                if (cursor.moveToFirst()) {
                    lastUpdateSeenLogId = cursor.getLong(0);
                    Logger.dt("LastUpdateSeenLogId From DB:%d", lastUpdateSeenLogId);
                }

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return lastUpdateSeenLogId;
    }



	/**
	 * Returns an immutable empty list when the cursor is null or has zero rows, and a mutable
	 * ArrayList otherwise. A row whose ChatRoom constructor throws is logged and left out, so the
	 * list can be shorter than the row count.
	 */
	public static List<ChatRoom> loadChatRooms() {

		long time = System.currentTimeMillis();
		List<ChatRoom> rooms = null;

        IOTaskQueue.getInstance();
		Cursor cursor = IOTaskQueue.queryCursor(new ChatRoomListQuery());

		if (cursor == null) {
			rooms = Collections.emptyList();
		} else {
			try {
				int count = cursor.getCount();
				if (count == 0) {
					rooms = Collections.emptyList();
				} else {
					rooms = new ArrayList<ChatRoom>();
					while (cursor.moveToNext()) {
						try {
							rooms.add(new ChatRoom(cursor));
						} catch (Exception e) {
							Logger.e(e);
						}
					}
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

				// Load time is logged only when a cursor was returned, because this finally block
				// belongs to the non-null branch.
				Logger.v("CHATROOM LOAD : %d", (System.currentTimeMillis() - time));
			}
		}
		return rooms;
	}

	// Copies the message of a VoIP last chat log into last_message for every room.
	public static void refreshLastMessages(SQLiteDatabase db) {
		// Reads every row's id and last_chat_log. The updates below go to the same database while
		// this cursor is still open, all inside one transaction.
		final Cursor cursor = db.query("chat_rooms", new String[] {
						"id",
						"last_chat_log" }, null, null, null,
				null, null);

		if (cursor != null) {

			db.beginTransaction();
			try {

				while (cursor.moveToNext()) {
					final long roomid = cursor.getLong(cursor
							.getColumnIndex("id"));
					final String lastLogString = cursor.getString(cursor
							.getColumnIndex("last_chat_log"));

					// Rooms whose stored last log is whitespace-only are skipped without parsing.
					if (StringUtils.isWhitespace(lastLogString)) {
						continue;
					}

					// If parsing or the update throws, that room is left unchanged and the loop
					// moves on to the next row.
					try {
						final ConnectionInfo connectionInfo = ResponseConverter
								.parseConnectionInfo(lastLogString);

						final ChatLog chatLog = ChatLogFactory.fromConnectionInfo(
								connectionInfo, ReadMarkType.UNKNOWN.getCode(), null);

						// Only logs whose message type is Mvoip are copied. Rows with any other
						// message type keep their current last_message.
						if (chatLog == null
								|| chatLog.getMessageType() != ChatMessageType.Mvoip) {
							continue;
						}

						final ContentValues values = new ContentValues();
						values.put(
								"last_message",
								chatLog.getMessage());

						db.update("chat_rooms",
								values, "id="
										+ roomid, null);

					} catch (Exception e) {
					}
				}

				// Per-row exceptions are caught above, so the transaction commits even when some
				// rows failed. An exception thrown outside that catch skips this line, and
				// endTransaction then rolls everything back.
				db.setTransactionSuccessful();
			} finally {
				// The cursor is closed before the transaction ends, on both the success and the
				// failure paths.
				cursor.close();
				db.endTransaction();
			}
		}
	}

	/**
	 * Looks up a room by its bound id argument. Returns null when no row matches or when building
	 * the ChatRoom throws.
	 */
	public static ChatRoom getChatRoomById(final long roomId) {

		final DatabaseAdapter dao = DatabaseAdapter.getShareInstance();

		final Cursor roomCursor = dao.getDatabase().query(
				"chat_rooms", (String[]) null,
				"id=?",
				new String[] { String.valueOf(roomId) }, (String) null);

		ChatRoom chatroom = null;
		if (roomCursor != null) {
			try {
				if (roomCursor.getCount() > 0) {
					roomCursor.moveToFirst();

					try {
						chatroom = new ChatRoom(roomCursor);
					} catch (Exception e) {
						Logger.e(e);
					}
				}
			} finally {
				if (roomCursor != null && !roomCursor.isClosed()) {
					roomCursor.close();
				}
			}
		}
		return chatroom;
	}

	/**
	 * Throws IllegalStateException when the adapter or its database is null. Otherwise it returns
	 * a map from room id to unread count. Only rows with a non-zero id and a positive count are
	 * included, and the map is empty when the cursor is null or has no rows.
	 */
	public static Map<Long, Integer> getUnreadCounts() {

		final DatabaseAdapter dao = DatabaseAdapter.getShareInstance();

        final Map<Long, Integer> unreadCountByRoom = new HashMap<Long, Integer>();

		final BaseSQLiteDatabase database = dao != null ? dao.getDatabase() : null;
		if (database == null) {
			throw new IllegalStateException("DAO or DatabaseWrapper is null.");
		}

		final String[] columns = new String[] {
				"id",
				"unread_count" };

		final String selection = "id != 0 AND unread_count > 0";

		final Cursor unreadCursor = database.query(
				"chat_rooms", columns, selection, (String[]) null, (String) null);

		if (unreadCursor == null) {
			return unreadCountByRoom;
		}

		try {
			if (!unreadCursor.moveToFirst()) {
				return unreadCountByRoom;
			}

			// A do/while loop is used because moveToFirst has already placed the cursor on the
			// first row.
			do {
				final long chatId = unreadCursor.getLong(unreadCursor
						.getColumnIndex("id"));
				final int unreadCount = unreadCursor
						.getInt(unreadCursor
								.getColumnIndex("unread_count"));

				Logger.dt("UnreadCountByAll. chatId:%s, unreadCount:%s", chatId,
						unreadCount);

				unreadCountByRoom.put(chatId, unreadCount);
			} while (unreadCursor.moveToNext());
		} finally {
			if (unreadCursor != null && !unreadCursor.isClosed()) {
				unreadCursor.close();
			}
		}

		return unreadCountByRoom;
	}

	/**
	 * Matches DirectChat or PlusChat rooms whose active_member_ids text is exactly the bracketed
	 * id. For example, memberId 42 matches "[42]" but not "[42,7]". If several rooms match, only
	 * the first row is returned, and null is returned when none match.
	 */
	public static ChatRoom getChatRoomByMember(final long memberId) {

		final DatabaseAdapter dao = DatabaseAdapter.getShareInstance();

		final Cursor roomCursor = dao.getDatabase().query(
				"chat_rooms",
				(String[]) null,
				"type IN (?,?) AND active_member_ids=?",
				new String[] { ChatRoomType.DirectChat.getLabel(),
						ChatRoomType.PlusChat.getLabel(),
						"[" + memberId + "]" }, (String) null);

		ChatRoom chatroom = null;
		if (roomCursor != null) {
			try {
				if (roomCursor.getCount() > 0) {
					roomCursor.moveToFirst();

					try {
						chatroom = new ChatRoom(roomCursor);
					} catch (Exception e) {
						Logger.e(e);
					}
				}
			} finally {
				if (roomCursor != null && !roomCursor.isClosed()) {
					roomCursor.close();
				}
			}
		}
		return chatroom;
	}

	/**
	 * Builds one ChatRoomInfoItem per row, taking room type, last seen id, last read id and room
	 * id, in that argument order. The list is presized to the row count. Row errors are not caught
	 * here, so they propagate after the cursor is closed.
	 */
	public static List<ChatRoomInfo> loadRoomInfos() {
        IOTaskQueue.getInstance();
        final Cursor cursor = IOTaskQueue.queryCursor(new ChatRoomSummaryQuery());

        List<ChatRoomInfo> chatRoomInfos;
		if (cursor == null) {
			chatRoomInfos = Collections.emptyList();
		} else {
			chatRoomInfos = new ArrayList<ChatRoomInfo>(cursor.getCount());

			try {
				while (cursor.moveToNext()) {
					final long roomId = cursor.getLong(cursor
							.getColumnIndex("id"));

					final String roomType = cursor.getString(cursor
							.getColumnIndex("type"));

					final long lastReadLogId = cursor.getLong(cursor
							.getColumnIndex("last_read_log_id"));

					final long lastUpdateSeenLogId = cursor.getLong(cursor
							.getColumnIndex("last_update_seen_id"));

					chatRoomInfos
							.add(new ChatRoomInfoItem(roomType,
									lastUpdateSeenLogId, lastReadLogId, roomId));
				}

			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return chatRoomInfos;
	}
}
