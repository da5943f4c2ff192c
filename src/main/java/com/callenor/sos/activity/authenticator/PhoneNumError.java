/*
 * Maps integer status codes to phone number check results.
 */
package com.callenor.sos.activity.authenticator;

public enum PhoneNumError {
	UNDEFINED(-999999), UNKNOWN(99), VALID_PHONE_NUMBER(0), INVALID_PHONE_NUMBER(1);

	private final int value;

	private PhoneNumError(int value) {
		this.value = value;
	}

	/**
	 * Linear scan; a code with no match, such as 5, returns UNDEFINED rather than null.
	 */
	public static PhoneNumError fromValue(int value) {
		for (PhoneNumError status : PhoneNumError.values()) {
			if (status.value == value) {
				return status;
			}
		}

		return UNDEFINED;
	}
}
