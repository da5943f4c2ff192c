/*
 * Immutable value object that exposes one room's id, type and two log-id markers through the
 * ChatRoomInfo interface.
 */
package com.callenor.sos.db.model.chatroom;

import com.callenor.sos.data.request.ChatRoomInfo;

/**
 * One row of the chat_rooms summary query.
 */
public final class ChatRoomInfoItem implements ChatRoomInfo {
    private final String type;
    private final long lastUpdateSeenLogId;
    private final long lastReadLogId;
    private final long id;

    /**
     * Mind the argument order, with the room id last: swapping the two log ids, or a log id with
     * the room id, still compiles because all of them are long.
     */
    public ChatRoomInfoItem(String type, long lastUpdateSeenLogId, long lastReadLogId, long id) {
        this.type = type;
        this.lastUpdateSeenLogId = lastUpdateSeenLogId;
        this.lastReadLogId = lastReadLogId;
        this.id = id;
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final String getType() {
        return type;
    }

    @Override
    public final long getLastReadLogId() {
        return lastReadLogId;
    }

    @Override
    public final long getLastUpdateSeenLogId() {
        return lastUpdateSeenLogId;
    }
}
