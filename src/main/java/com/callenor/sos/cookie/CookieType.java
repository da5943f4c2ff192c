/*
 * Tags a stored cookie with a fixed integer code; CookieStore writes that code, not the constant's
 * name.
 */
package com.callenor.sos.cookie;

public enum CookieType {
    KakaoForPrivate(1),
    ChattingPlus(2),
    KakaoLink(3);

    private final int code;

    private CookieType(int code){
        this.code = code;
    }

    public final int getCode(){
        return code;
    }
}
