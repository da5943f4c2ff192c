/*
 * SSL modes with integer codes. fromValue scans every constant and falls back to NO_SSL for an
 * unknown code.
 */
package com.callenor.sos.net;

public enum SslType {
	NO_SSL(0),
	SSL(1),
	V2SL(2);

	int value;

	SslType(int value) {
		this.value = value;
	}

	public static SslType fromValue(int i) {
		SslType[] items = SslType.values();
		for (SslType item : items) {
			if (item.value == i) {
				return item;
			}
		}
		return NO_SSL;
	}

	public final int getValue() {
		return this.value;
	}
}
