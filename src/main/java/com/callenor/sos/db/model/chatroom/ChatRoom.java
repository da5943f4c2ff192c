/*
 * Holds one chat room's state in memory, built either from a chat_rooms cursor row or through
 * create for a room known only locally. The mutating methods (applyLog, removeMember,
 * assignServerId) update the fields first and then return a ChatRoomSaver filled with the changed
 * columns. The in-memory room therefore changes even if the caller never saves. Member data lives
 * in a ChatRoomMembers built by ChatRoomFactory and is replaced as a whole, not edited in place.
 * Rooms sort newest update first through compareTo.
 */
package com.callenor.sos.db.model.chatroom;

import android.database.Cursor;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.Expirable;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.net.chat.ChatLogMemberInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat room: a row of the chat_rooms table, or a local room that is not on the server yet
 * (id 0 or below, see create). Changes go through a ChatRoomSaver, whose save() writes them.
 */
public final class ChatRoom implements Expirable, Comparable<ChatRoom> {
    /**
     * Not final: assignServerId replaces it once the server has created the room, so an id cached
     * elsewhere can go stale.
     */
    long id;
    /**
     * For a local room this starts equal to id, and after assignServerId it keeps the old local
     * id; rooms read from a cursor leave it at 0.
     */
    private long pendingId;
    private final ChatRoomType type;
    private final ChatRoomExtras extras;
    /**
     * Read by isPushAlert and isTranslateEnabled; never null, because a null column gives an empty
     * object.
     */
    private final JSONObject privateMeta;
    /**
     * removeMember replaces this with a new instance instead of changing it.
     */
    private ChatRoomMembers members;
    private long lastLogId;
    private String lastMessage;
    private long lastUpdatedAt;
    private long lastUpdateSeenId;
    /**
     * True only for rooms made by create, until assignServerId receives a positive id; cursor
     * rooms always start non-local.
     */
    private boolean local;

    /**
     * Reads the room from the current row of a chat_rooms cursor.
     */
    public ChatRoom(Cursor cursor) throws JSONException {
        this.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        // A null or unknown type column gives UNDEFINED through fromLabel.
        this.type = ChatRoomType.fromLabel(getString(cursor, "type"));
        this.extras = new ChatRoomExtras(getString(cursor, "ext"));
        String meta = getString(cursor, "private_meta");
        // A null private_meta becomes an empty object, but malformed JSON throws JSONException out
        // of the constructor.
        this.privateMeta = meta == null ? new JSONObject() : new JSONObject(meta);
        String memberIds = getString(cursor, "members");
        String activeIds = getString(cursor, "active_member_ids");
        // A null members column reads as an empty array, active_member_ids stays null when its
        // column is null, and the stored count is passed through unchanged.
        this.members = ChatRoomFactory.createFromJson(this.id,
                new JSONArray(memberIds == null ? "[]" : memberIds), null,
                activeIds == null ? null : new JSONArray(activeIds),
                cursor.getInt(cursor.getColumnIndexOrThrow("active_members_count")));
        this.lastLogId = cursor.getLong(cursor.getColumnIndexOrThrow("last_log_id"));
        this.lastMessage = getString(cursor, "last_message");
        this.lastUpdatedAt = cursor.getLong(cursor.getColumnIndexOrThrow("last_updated_at"));
        this.lastUpdateSeenId = cursor.getLong(cursor.getColumnIndexOrThrow("last_update_seen_id"));
        this.local = false;
    }

    /**
     * Used only by create; lastLogId and the other last-* fields keep their defaults (0 or null)
     * until a log is applied.
     */
    private ChatRoom(long id, ChatRoomType type, ChatRoomMembers members) {
        this.id = id;
        this.pendingId = id;
        this.type = type;
        this.extras = new ChatRoomExtras();
        this.privateMeta = new JSONObject();
        this.members = members;
        this.local = true;
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndex returns -1 for an absent column, so a missing column reads like SQL NULL
        // instead of throwing, unlike the getColumnIndexOrThrow reads.
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * A local room for the given users, to be created on the server when the first message is
     * sent. One user makes a direct chat, more make a group chat.
     */
    public static ChatRoom create(long roomId, long[] userIds) {
        // LinkedHashMap keeps the caller's user order, and every watermark starts at 0.
        Map<Long, Long> watermarks = new LinkedHashMap<Long, Long>();
        // TreeSet sorts the ids and drops duplicates, while the map above keeps one entry per
        // distinct id too.
        Set<Long> activeIds = new TreeSet<Long>();
        for (long userId : userIds) {
            watermarks.put(userId, 0L);
            activeIds.add(userId);
        }
        // The member count is one more than the ids given, so a direct chat with one user counts
        // 2.
        ChatRoomMembers members = ChatRoomFactory.createFromMap(roomId, watermarks, activeIds, userIds.length + 1);
        // Only more than one id makes MultiChat, so an empty array also gives DirectChat.
        return new ChatRoom(roomId, userIds.length > 1 ? ChatRoomType.MultiChat : ChatRoomType.DirectChat, members);
    }

    /**
     * Whether the id belongs to a known plus-friend chat.
     */
    public static boolean isPlusRoomId(long roomId) {
        // Only rooms that ChatRoomListManager already holds are checked; an unknown id gives
        // false, not an error.
        ChatRoom room = ChatRoomListManager.getInstance().findRoom(roomId);
        return room != null && room.isPlusChat();
    }

    public final long getId() {
        return id;
    }

    public final long getPendingId() {
        return pendingId;
    }

    public final void setPendingId(long pendingId) {
        this.pendingId = pendingId;
    }

    /**
     * The name set for the room, else the names of its members.
     */
    public final String getName() {
        String name = extras.getValue(ChatRoomProperty.NAME);
        return name != null ? name : members.getDisplayName();
    }

    public final ChatRoomMembers getMembers() {
        return members;
    }

    public final boolean isLocal() {
        return local;
    }

    public final boolean isMultiChat() {
        return type == ChatRoomType.MultiChat;
    }

    public final boolean isPlusChat() {
        return type == ChatRoomType.PlusChat;
    }

    public final boolean isFavorite() {
        // parseBoolean yields false for a missing value and for anything other than "true" in any
        // letter case.
        return Boolean.parseBoolean(extras.getValue(ChatRoomProperty.FAVORITE));
    }

    /**
     * Push alerts are on unless the room turned them off.
     */
    public final boolean isPushAlert() {
        return privateMeta.optBoolean(Actions.pushAlert, true);
    }

    public final boolean isTranslateEnabled() {
        return privateMeta.optBoolean(Actions.translate, false);
    }

    /**
     * A room that is not on the server yet has nowhere to upload to.
     */
    public final boolean shouldSkipUpload() {
        return local;
    }

    /**
     * A room without active members can no longer be written to.
     */
    @Override
    public final boolean isExpired() {
        // Local rooms never count as expired, whatever their members.
        return !local && members.getActiveMemberIds().isEmpty();
    }

    public final long getLastLogId() {
        return lastLogId;
    }

    public final long getLastUpdateSeenId() {
        return lastUpdateSeenId;
    }

    /**
     * Takes a new log as the room's last message when it is newer than the current one; with
     * force, also when it is not.
     */
    public final ChatRoomSaver applyLog(ChatLog log, boolean force) {
        // The saver is returned even when the log is not taken, and in that case nothing is put
        // into it here.
        ChatRoomSaver saver = new ChatRoomSaver(this, (byte) 0);
        // The >= lets a log with the same id refresh the message, e.g. with lastLogId 100, log 100
        // applies and log 99 applies only with force. A null log is ignored even with force.
        if (log != null && (force || log.getId() >= lastLogId)) {
            // The fields change before the saver is filled, so the in-memory room is updated even
            // if the saver is never saved.
            lastLogId = log.getId();
            lastMessage = log.getMessage();
            lastUpdatedAt = log.getCreatedAt();
            saver.put("last_log_id", Long.valueOf(lastLogId));
            saver.put("last_message", lastMessage);
            saver.put("last_updated_at", Long.valueOf(lastUpdatedAt));
            // The saver also gets the full log JSON and its type, which this object does not keep
            // in memory.
            saver.put("last_chat_log", log.getStoreJson());
            saver.put("last_chat_log_type", Integer.valueOf(log.getType()));
        }
        return saver;
    }

    /**
     * This is the non-forced form, so an older log never replaces the last message.
     */
    public final ChatRoomSaver applyChatLog(ChatLog log) {
        return applyLog(log, false);
    }

    /**
     * Drops the member that left the room.
     */
    public final ChatRoomSaver removeMember(ChatLogMemberInfo member) {
        // These are copies, because the new member set is built from scratch and the current
        // ChatRoomMembers is left untouched.
        Map<Long, Long> watermarks = new LinkedHashMap<Long, Long>(members.getWatermarks());
        Set<Long> activeIds = new TreeSet<Long>(members.getActiveMemberIds());
        watermarks.remove(member.getUserId());
        activeIds.remove(member.getUserId());
        // The count drops by one but never below 1, so a count of 1 stays 1; it drops even if the
        // user was not among the members.
        members = ChatRoomFactory.createFromMap(id, watermarks, activeIds, Math.max(1, members.getMemberCount() - 1));
        // The returned saver carries all member columns, not only the change for the removed user.
        return saveMembers();
    }

    /**
     * A local room the server has just created (its reply named the room id): the room takes that
     * id, stops being local, and is written with its type and members.
     */
    public final ChatRoomSaver assignServerId(long serverId) {
        // Only a local room with a positive server id is converted; any other call leaves id and
        // local alone but still returns a member saver.
        if (local && serverId > 0L) {
            // pendingId must take the old local id before id is overwritten; in the other order
            // the local id would be lost.
            this.pendingId = this.id;
            this.id = serverId;
            this.local = false;
        }
        return saveMembers();
    }

    /**
     * Rebuilds the member names, e.g. after friends changed.
     */
    public final void refreshMembers() {
        members.clearName();
    }

    /**
     * Writes the type and all member columns together. Both members and active_member_ids are
     * filled from the active member ids, once as a JSONArray string and once through
     * getActiveMemberIdsJsonString.
     */
    private ChatRoomSaver saveMembers() {
        ChatRoomSaver saver = new ChatRoomSaver(this, (byte) 0);
        saver.put("type", type.getLabel());
        saver.put("members", members.getActiveMemberIdsJson().toString());
        saver.put("active_member_ids", members.getActiveMemberIdsJsonString());
        saver.put("active_members_count", Integer.valueOf(members.getMemberCount()));
        return saver.markForUpdate();
    }

    /**
     * Most recently updated rooms first.
     */
    @Override
    public final int compareTo(ChatRoom another) {
        // Sorts by lastUpdatedAt descending, with ties broken by id ascending, e.g. times 200 and
        // 100 put the 200 room first, and two rooms at 100 with ids 5 and 9 order 5, then 9.
        // Comparing the values instead of subtracting them avoids long-to-int overflow.
        if (lastUpdatedAt != another.lastUpdatedAt) {
            return lastUpdatedAt > another.lastUpdatedAt ? -1 : 1;
        }
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }

    @Override
    public final String toString() {
        return String.format("ChatRoom[id:%s, type:%s, lastLogId:%s, members:%s]", id, type, lastLogId, members);
    }
}
