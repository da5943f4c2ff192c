/*
 * Names the numeric result codes of authentication requests, from negative failure codes to
 * positive success variants.
 */
package com.callenor.sos.manager;

public enum AUTH_ERROR {
    UNDEFINED(-999999), MigrationFailure(-100001), InvalidToken(-100002),
    NoIVRRecord(-101), IVRPhoneNumberMismatch(-102), IVRAuthExpired(-103),
    MismatchPassCode(-31), ExceedDailyRequestLimitSMS(-32), ExceedDailyRequestLimitVoiceCall(-33), TooManyRequestADay(-20), Success(0), SuccessWithDeviceChanged(11), SuccessSameUser(100), SuccessWithAuthorized(800);

    private final int code;

    private AUTH_ERROR(int code) {
        this.code = code;
    }

    /**
     * Scans all constants linearly; any code not listed, such as 1, maps to UNDEFINED rather than
     * null.
     */
    public static AUTH_ERROR fromCode(int errorCode) {
        for (AUTH_ERROR option : values()) {
            if (option.code == errorCode) {
                return option;
            }
        }
        return UNDEFINED;
    }
}
