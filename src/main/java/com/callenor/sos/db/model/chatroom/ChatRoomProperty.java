/*
 * Maps chat room property names to constants. fromValue scans the constants in declaration order
 * for an exact, case-sensitive match and falls back to None when nothing matches, including for
 * null input.
 */
package com.callenor.sos.db.model.chatroom;

public enum ChatRoomProperty {

	None(""),
	NAME("name"),
	IMAGEPATH("imagePath"),
	FAVORITE("favorite"),
	FULL_IMAGE_URL("fullImageUrl"),
	IMAGE_URL("imageUrl");

	private final String value;

	private ChatRoomProperty(String value) {
		this.value = value;
	}

	public static ChatRoomProperty fromValue(String value) {
		for (ChatRoomProperty p : ChatRoomProperty.values()) {
			if (p.getValue().equals(value)) {
				return p;
			}
		}
		return ChatRoomProperty.None;
	}

	public final String getValue() {
		return value;
	}
}
