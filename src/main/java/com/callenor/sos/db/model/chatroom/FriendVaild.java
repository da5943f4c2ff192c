/*
 * Maps a stored int to friend status: 0 for not a friend, 1 for a friend.
 */
package com.callenor.sos.db.model.chatroom;

public enum FriendVaild {
    NOT_FRIEND(0),
    FRIEND(1);
    
    private int value;

    private FriendVaild(int value) {
        this.value = value;
    }

    /**
     * Returns null for any value with no match, for example 2.
     */
    public static FriendVaild fromValue(int value) {
        for (FriendVaild type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public final int getValue() {
        return this.value;
    }
}
