package com.callenor.sos.manager;

public enum AuthenticationStatus {

    NothingDone,    // 아무런 인증도 받지 않음.
 	TermsDone,      // 약관에 동의하였음.
    PhoneNumberDone,// 전화번호를 입력했음.
    PassCodeDone,   // 인증번호를 입력하였음.
    AllDone,        // 인증 완성.
    ;


    /**
     * Matches on the exact constant name, case-sensitive. Null or an unknown name returns
     * NothingDone, so the user must authenticate again.
     */
    public static AuthenticationStatus fromString(String status) {
        if (status != null) {
            for (AuthenticationStatus b : AuthenticationStatus.values()) {
                if (status.equals(b.toString())) {
                    return b;
                }
            }
            return NothingDone;
        }
        return NothingDone;
    }
    
}
