/*
 * Adds up the per-room counts from ChatRoomQueries.getUnreadCounts into one int.
 */
package com.callenor.sos.message;

import com.callenor.sos.db.model.chatroom.ChatRoomQueries;
import com.callenor.sos.log.Logger;

/**
 * Unread message counts over all chat rooms.
 */
public final class ChatRoomUnreadCounter {

    /**
     * The sum of the unread counts of all rooms; 0 when the database cannot be read.
     */
    public static int getTotalUnreadCount() {
        int total = 0;
        // Any exception while reading or summing is logged as a warning, and the total reached up
        // to that point is returned.
        try {
            for (Integer count : ChatRoomQueries.getUnreadCounts().values()) {
                total += count.intValue();
            }
        } catch (Exception e) {
            Logger.w(e);
        }
        return total;
    }
}
