/*
 * Maps the int code kept under SendingLog's translate key to a state, with UNDEFINED for any
 * unknown code.
 */
package com.callenor.sos.message.upack1.upack2;

public enum TranslationStatus {

	UNDEFINED(0), KoJpSucceed(1);

	final int value;

	private TranslationStatus(int value) {
		this.value = value;
	}

	public static TranslationStatus fromValue(int value) {
		for (TranslationStatus applyType : TranslationStatus.values()) {
			if (applyType.value == value) {
				return applyType;
			}
		}
		return UNDEFINED;
	}
}
