/*
 * Maps integer chat event codes to invite or leave constants; fromValue scans values() and returns
 * UNDEFINED when no code matches.
 */
package com.callenor.sos.constant;

public enum ChatEvent {

UNDEFINED(-999999),

/**
 * Chat member을 초대
 */
INVITE(1),

/**
 * 자발적 chat member 탈퇴
 */
LEAVE(2),

;

private final int value;

private ChatEvent(int value) {
    this.value =  value;
}

public static ChatEvent fromValue(int value) {
    for (ChatEvent type : values()) {
        if (type.value == value)
            return type;
    }
    return UNDEFINED;
}
}
