/*
 * Collects pending column values for one chat room's chat_rooms row in a ValueBuffer backed by
 * ContentValues. flush puts the room into ChatRoomListManager, sends any pending redraw, friends
 * or chat-log notifications and clears those flags. It then queues the saver itself as a database
 * task. That task's call drains the buffer and writes the row, inserting first and updating by id
 * if the row already exists.
 */
package com.callenor.sos.db.model.chatroom;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;

import com.callenor.sos.activity.chat.controllers.ChatRoomManager;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.model.ValueBuffer;
import com.callenor.sos.manager.ChatLogsManager;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.util.NotificationCenter;

import java.util.concurrent.Future;

public final class ChatRoomSaver extends ValueBuffer {
    private ChatRoom chatRoom;
    private boolean forceUpdate;
    private boolean pendingChatLogs;
    private boolean pendingFriends;
    private boolean pendingRedraw;
    private Future<ChatRoom> saveFuture;

    private ChatRoomSaver(ChatRoom chatRoom) {
        super(new ContentValues());
        this.chatRoom = chatRoom;
        this.forceUpdate = false;
    }

    ChatRoomSaver(ChatRoom chatRoom, byte b) {
        this(chatRoom);
    }

    public final ChatRoomSaver save() {
        return flush();
    }

    public final ChatRoomSaver flush() {
        // Nothing happens when the buffer is empty, the room is null or the room is local; in that
        // case forceUpdate and the pending flags stay set until a later flush.
        if (size() > 0 && this.chatRoom != null && !this.chatRoom.isLocal()) {
            ChatRoomListManager.getInstance().putRoom(this.chatRoom, this.forceUpdate);
            this.forceUpdate = false;
            if (this.pendingRedraw) {
                NotificationCenter.getInstance().notify(ChatRoomManager.notification_redraw_chatroom);
                this.pendingRedraw = false;
            }
            if (this.pendingFriends) {
                NotificationCenter.getInstance().notify(FriendManager.NOTIFICATION_FRIENDS_UPDATED);
                this.pendingFriends = false;
            }
            if (this.pendingChatLogs) {
                NotificationCenter.getInstance().postNotification(ChatLogsManager.NOTIFICATION_CHATLOGS_UPDATED, Long.valueOf(this.chatRoom.getId()));
                this.pendingChatLogs = false;
            }
            IOTaskQueue.getInstance();
            // The Future returned by this task yields the chat room once call has finished.
            this.saveFuture = IOTaskQueue.submitDbTask((TraceableCallable) this, (Runnable) null);
        }
        return this;
    }

    public final ChatRoomSaver markForUpdate() {
        this.forceUpdate = true;
        return this;
    }

    @Override
    public final Object call() {
        // drain takes all buffered values, so if an earlier queued task has already drained them,
        // this one writes nothing.
        ContentValues values = drain();
        if (values.size() > 0) {
            // The id is added only at write time, so the insert or update targets this room's row.
            values.put("id", Long.valueOf(this.chatRoom.id));
            ChatRoom chatroom = this.chatRoom;
            try {
                DatabaseAdapter.getShareInstance().getDatabase().insert("chat_rooms", values);
            } catch (SQLiteConstraintException e) {
                // the row already exists, so update it instead
                DatabaseAdapter.getShareInstance().getDatabase().update("chat_rooms", values, "id=?", new String[]{String.valueOf(chatroom.getId())});
            }
        }
        return this.chatRoom;
    }
}
