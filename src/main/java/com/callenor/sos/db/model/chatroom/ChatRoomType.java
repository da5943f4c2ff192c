/*
 * Converts between room type labels and enum constants in both directions.
 */
package com.callenor.sos.db.model.chatroom;

/**
 * Kind of a chat room; the label is what the server sends and the chat_rooms.type column keeps.
 */
public enum ChatRoomType {
    UNDEFINED(""),
    DirectChat("DirectChat"),
    MultiChat("MultiChat"),
    PlusChat("PlusChat");

    private final String label;

    private ChatRoomType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Unknown or null labels give UNDEFINED.
     */
    public static ChatRoomType fromLabel(String label) {
        for (ChatRoomType type : values()) {
            // equals is called on the constant's label, not on the argument, so a null label does
            // not throw.
            if (type.label.equals(label)) {
                return type;
            }
        }
        return UNDEFINED;
    }
}
