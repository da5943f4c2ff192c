/*
 * Read-only view of a room's id, its type, and its two last-seen log ids.
 */
package com.callenor.sos.data.request;

/**
 * Read state of one chat room, as the room list keeps it.
 */
public interface ChatRoomInfo {
    long getId();

    String getType();

    long getLastReadLogId();

    long getLastUpdateSeenLogId();
}
