/*
 * Maps integer friend-action codes to add, block and unblock constants. Any other code, including
 * -1, resolves to UNKNOWN.
 */
package com.callenor.sos.constant;

public enum FriendAction {
	UNKNOWN(-1),

	ADDFRIEND(0),

	BLOCKFRIEND(1), 
	
	UNBLOCKFRIEND(2);

	private final int value;

	private FriendAction(int value) {
		this.value = value;
	}

	public static FriendAction fromValue(int value) {
		for (FriendAction type : values()) {
			if (type.value == value)
				return type;
		}
		return UNKNOWN;
	}
}
