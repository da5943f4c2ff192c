package com.callenor.sos.manager;

/**
 * Each constant holds a single-bit flag, so several can be tested together with bitwise AND
 * against one int.
 */
public enum MANAGER_MASK {
    STORY_AVAILABLE_MASK(7),
    @Deprecated
    PLUS_FRIEND_WEB_LIST_AVAILABLE_MASK(8),
    @Deprecated
    SET_CHAT_NAME_AVAILABLE_MASK(9),
    FAVORITE_FRIENDS_AVAILABLE_MASK(10),
    @Deprecated
    VOICETALK_SETTINGS_AVAILABLE_MASK(11), // Voice Talk 사용여부 설정 사용여부
    MY_WALLET_AVAILABLE_MASK(13), // 내 지갑 기능 활성화 여부
    @Deprecated
    USE_BLOCKING_CONNECTION(14),
    @Deprecated
    USE_LOCO_SECURE_LAYER(15),
    VOIP_RECEIVE_MASK(16), // VoIP 수신
    PC_SETTINGS_AVAILABLE_MASK(17), // PC 설정 수신
    GROUPCALL_AVAILABLE_MASK(18), // Voice Talk 그룹콜 지원 여부
    @Deprecated
    EMBEDDED_STICKER_AVAILABLE_MASK(19), // 프리로드 스티커 내장기능 사용 여부
    POOR_NETWORK_COUNTRY(20),
    AUTO_RESENDABLE(21), // Loco Auto Resend 가능 세팅
    VOTE_AVAILABLE_MASK(22), // 투표 기능
    INVITE_FRIEND_BY_LINE_APP(23), // 라인 초대하기, 초대요청하기
    FIND_FRIEND_BY_SHAKE(24), // 흔들어 친구 찾기
    PROMOTER_UI_AVAILABLE_MASK(26), //채팅방 버튼형 프로모터
    TRANSLATE_AVAILABLE_MASK(27), //번역 기능
    SYNC_CONTACT_TO_PC_MASK(28), // 로코접속시 친구sync 대용량 처리를 pc가 대행
    LOCATION_ENABLED_MASK(29), // 위치공유 기능
    KAKAO_GROUP_MENU_AVAILABLE_MASK(30), // 카카오그룹 메뉴 활성화 여부
    DNS_CACHE_AVAILABLE_MASK(31), // DNS Cache
    ;

    public final int mask;

    /**
     * Constructs a MANAGER_MASK
     * @param mask 1부터 시작하는 비트 위치
     */
    private MANAGER_MASK(int mask) {
        // Converts a 1-based bit position to a mask, e.g. 7 becomes 1 << 6 = 64, and 31 becomes 1
        // << 30.
        this.mask = 1 << (mask - 1);
    }
}
