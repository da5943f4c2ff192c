package com.callenor.sos.message.upack1.upack2;

/**
 * 전송중 및 전송 예정인 pending 된 message status.
 *
 */
public enum SendingStatus {
	
	// 기본값이 아닌 음수값으로 설정한다.
    UNDEFINED(-999999), 
    
    /**
     * 전송 실패<br>
     */
    Failed(-1), 
    
    /**
     * 전송 대기<br>
     */
    Normal(0), 
    
    /**
     * 전송 중<br>
     */
    Sending(1), 
    
    /**
     * 전송 완료 되었을때<br>
     */
    Sent(2);

	private final int value;

	private SendingStatus(int value) {
		this.value = value;
	}
	
	
	/**
     * 값에 해당하는 상태를 반환한다. 없으면 UNDEFINED.
     * 
     * @param value
     *            : Code value
     * @return
     */
    public static SendingStatus fromValue(int value) {
        // Unknown codes map to UNDEFINED.
        for (SendingStatus sendingStatus : SendingStatus.values()) {
            if (sendingStatus.getValue() == value) return sendingStatus;
        }
        return UNDEFINED;
    }
    

	/**
	 * @return the code
	 */
	public int getValue() {
		return value;
	}
	
	
}
