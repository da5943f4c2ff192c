/*
 * Maps numeric communication error codes to named constants; getError scans the constants in
 * declaration order and returns the first whose code matches, or UNDEFINED for an unknown code.
 */
package com.callenor.sos.data;

/**
 * 通信のエラーコード
 */
public enum ErrorCode {

	UNDEFINED(-999999),
	NeedToUpdate(-999),
	NeedToInvalidateAuth(-998),
	Banned(-997),
	ExpiredOAuth2Token(-940),
	UnderMaintenance(-9797),
	TooManyRequestAtATime(-30),
	UnknownError(-500), 
	ServerError(-501),
	InvalidInput(-600),
	Success(0), 
	
	CanNotGetCarriageServer(404),

	/** チャット 종료됨 */
	ChatNotFound(-401),
	/** 차단된  친구와 다이렉트  채팅을 시작 */
	BlockedDirectChatFriend(-402),
	
	RequestWhenNotLogin(-201),
	/** 잘못된 프로토콜 */
	InvalidProtocol(-202), 
	/** 잘못된 파라미터 */
	InvalidParameter(-203),
	InvalidFile(-206),
	InternalServerErrorA(-300),
	InternalServerErrorB(-301),
	DigitalItemMaintenance(-800), 
	LoginSuccessListFailure(-305),
	NotFoundToken(-306),
	InvalidUser(-1),
	InvalidPassword(-2),
	InvalidPhone(-3),
	ExistPhone(-4),
	ExistUser(-5),
	InvalidSession(-6),
	InvalidCompany(-7),
	
	MismatchPassCode(-31),
	
	;
	
	final private int code;

	ErrorCode(int code) {
		this.code = code;
	}
	
	/**
	 * For example getError(-3) yields InvalidPhone and getError(12) yields UNDEFINED; no two
	 * constants share a code, so the match is unique.
	 */
	public static ErrorCode getError(final int code) {
		ErrorCode test = UNDEFINED;
		for (int i = 0; i < values().length; i++) {
			if (values()[i].code == code) {
				test = values()[i];
				break;
			}
		}
		return test;
	}
	
	public final int getCode() {
		return code;
	}

}
