/*
 * Checked IOException subtype carrying only a message, raised when reading contact information
 * fails.
 */
package com.callenor.sos.contact;

import android.annotation.TargetApi;

import java.io.IOException;

/**
 * 連絡先情報取得時の例外
 */
@TargetApi(9)
public final class ContactIOException extends IOException {
	
	/**
	 * @param message 例外メッセージ
	 */
	public ContactIOException(final String message) {
		super(message);
	}
}
