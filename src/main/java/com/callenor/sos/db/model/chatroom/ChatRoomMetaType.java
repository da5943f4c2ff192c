/*
 * Pairs each kind of room metadata with its numeric wire code and maps codes back to constants.
 */
package com.callenor.sos.db.model.chatroom;

/**
 * Kinds of room metadata entries, by the numeric code used on the wire.
 */
public enum ChatRoomMetaType {
    UNDEFINED(0),
    Notice(1),
    KakaoGroup(2);

    private final int code;

    private ChatRoomMetaType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Unknown codes give UNDEFINED.
     */
    public static ChatRoomMetaType fromCode(int code) {
        // Linear scan over the three constants, e.g. fromCode(1) gives Notice.
        for (ChatRoomMetaType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNDEFINED;
    }
}
