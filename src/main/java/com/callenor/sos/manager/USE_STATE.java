package com.callenor.sos.manager;

public enum USE_STATE {
    USE_IMAGE_TRAILER(3)/*0x0004*/, // 이미지 트레일러를 쓸 것인지
    USE_PROFILE_SENDING(4),// 프로파일 정보를 보낼 것인지 여부 
    USE_NUDGE(5)/*0x0010*/,             // 흔들기 사용 여부 
    USE_NATIVE_GAMECENTER(6)/*0x0020*/, // 네이티브 게임센터 사용 여부
    USE_SNOWFALL(7);// 눈 내리기 애니메이션을 쓸 것인지
    
    public final int mask;
    
    private USE_STATE(int shift){
        // The shift is 1-based, so a shift of 3 gives mask 0x0004 and a shift of 7 gives 0x0040.
        mask = 1 << (shift - 1);
    }
}
