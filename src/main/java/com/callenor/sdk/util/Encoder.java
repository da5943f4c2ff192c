/*
 * Turns bytes into one line of standard Base64 text by calling Android's Base64 with NO_WRAP, so
 * no line breaks are added.
 */
package com.callenor.sdk.util;

import android.util.Base64;

/**
 * Encodes the log-in credentials for the authorization server: Base64, on one line.
 */
public final class Encoder {

	private Encoder() {
	}

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
