/*
 * Classifies a friend's plus status by integer code. There is no unknown constant: an unrecognized
 * code such as 5 falls back to NOT_PLUS_FRIEND, like code 0.
 */
package com.callenor.sos.constant;

public enum FriendPlusType {

	NOT_PLUS_FRIEND(0),
	
	NORMAL_PLUS_FRIEND(1),
	
	NOT_ADDIBLE_PLUS_FRIEND(2),
	
	;
	
	private final int value;

	private FriendPlusType(int value) {
		this.value =  value;
	}
	
	public static FriendPlusType fromValue(int value) {
		for (FriendPlusType type : values()) {
			if (type.getValue() == value)
				return type;
		}
		return NOT_PLUS_FRIEND;
	}
	
	public final int getValue() {
		return value;
	}

}
