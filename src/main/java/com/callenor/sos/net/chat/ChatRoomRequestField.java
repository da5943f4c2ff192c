package com.callenor.sos.net.chat;

import com.callenor.sos.constant.Actions;

/**
 * Keys for the fields of a chat room request. Each constant maps to a short key taken from
 * Actions.
 */
public enum ChatRoomRequestField {

    /**
     * 대화방 아이디
     */
    chatId(Actions.c),

    /**
     * 대화방 멤버
     */
    members(Actions.m),

    /**
     * 대화방 최종 메시지 아이디
     */
    lastLogId(Actions.l),

    /**
     * 대화방 타입
     */
    type(Actions.t),

    /**
     * 대화방 메타 정보의 리비전
     */
    metaRevisions(Actions.r),

    /**
     * 활성 멤버 아이디
     */
    activeMemberIds(Actions.a),

    watermarks(Actions.w),

    token(Actions.o),

    isFull(Actions.f);
    
    private final String key;
    private ChatRoomRequestField(final String paramString) {
        this.key = paramString;
    }
}
