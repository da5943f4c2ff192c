/*
 * A list entry that can return the Friend it shows.
 */
package com.callenor.sos.activity.chat;

import com.callenor.sos.db.model.Friend;

/**
 * A list entry that stands for a friend.
 */
public interface FriendItem {
    Friend getFriend();
}
