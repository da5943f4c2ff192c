package com.callenor.sos.net.chat;

import com.callenor.sos.constant.Actions;

/**
 * Keys for the fields of a chat room response. Each constant maps to a short key taken from
 * Actions.
 */
public enum ChatRoomResponseField {

    /**
     * chat room id
     */
    chatId(Actions.c),

    /**
     * 대화방 타입
     */
    type(Actions.t),

    /**
     * 활성 사용자 수
     */
    activeUserCount(Actions.a),

    newMessageCount(Actions.n),

    lastSeenLogId(Actions.s),

    /**
     * 대화방에서 마지막으로 전달된 메시지
     */
    lastChatLog(Actions.l),

    /**
     * 표시할 대화방 멤버 아이디
     */
    displayUserIds(Actions.i),

    /**
     * 표시할 대화방 멤버 닉네임
     */
    displayNickNames(Actions.k),

    pushAlt(Actions.p),

    /**
     * 대화방 메타 정보
     */
    meta(Actions.m);
    
    private final String key;
    private ChatRoomResponseField(final String paramString) {
        this.key = paramString;
    }
}
